/*
 * Reads and edits tag rows through TagDbManager for the note at strPath. Queries build an
 * SpdTagInfoItem or pass the tag text, walk the returned cursor and close it; the list loaders
 * read only the "tag" column. Writes stamp the item with the current time. The delete method then
 * queries the tag again, so callers learn how many rows for that tag remain.
 */
package com.samsung.android.snote.control.core.note;

import android.content.Context;
import android.database.Cursor;

import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdTagInfoItem;

import java.util.ArrayList;

public class NoteTagHelper {

	/**
	 * 현재 노트의 현재 페이지에서 모든 태그 제거
	 */
	final static public int DELETE_TAG_PAGE = 0x00;

	/**
	 * 현재 노트의 현재 페이지에서 선택된 페이지 태그 제거
	 */
	final static public int DELETE_TAG_PAGE_1 = 0x01;

	/**
	 * 현재 노트의 모든 페이지에서 모든 태그를 제거
	 */
	final static public int DELETE_TAG_ALLPAGE = 0x02;

	/**
	 * 전체 태그 가져오기
	 */
	public ArrayList<String> loadAllTagList(Context context, String strPath) {
		ArrayList<String> sAllTagList = new ArrayList<String>();
		Cursor sTagCursor = TagDbManager.getTagList(context);
		if (sTagCursor != null) {
			// moveToFirst runs before the count check, so an empty cursor adds nothing to the list
			// and is still closed.
			sTagCursor.moveToFirst();
			if (sTagCursor.getCount() > 0)
				do {
					String tagItem = sTagCursor.getString(sTagCursor.getColumnIndexOrThrow("tag"));
					sAllTagList.add(tagItem);
				} while (sTagCursor.moveToNext());
			sTagCursor.close();
		}
		return sAllTagList;
	}

	/**
	 * 현재 페이지 태그 가져오기
	 */
	public ArrayList<String> loadPageTagList(Context context, int pageIndex, String strPath) {
		ArrayList<String> sAllTagList = new ArrayList<String>();
		SpdTagInfoItem item = new SpdTagInfoItem();
		item.m_nPageIndex = pageIndex;
		item.m_strPath = strPath;
		Cursor sTagCursor = TagDbManager.getTagPageList(context, item);
		if (sTagCursor != null) {
			sTagCursor.moveToFirst();
			if (sTagCursor.getCount() > 0)
				do {
					String tagItem = sTagCursor.getString(sTagCursor.getColumnIndexOrThrow("tag"));
					sAllTagList.add(tagItem);
				} while (sTagCursor.moveToNext());
			sTagCursor.close();
		}
		return sAllTagList;
	}

	/**
	 * 해당 태그 항목의 개수를 가져 온다. 조회에 실패하면 -1.
	 */
	public int getCntTagItem(Context context, String tag) {
		// -1 marks a null cursor, which lets callers tell a failed query from a tag with zero
		// rows.
		int cnt = -1;
		Cursor sTagCursor = TagDbManager.getTagListItem(context, tag);
		if (sTagCursor != null) {
			cnt = sTagCursor.getCount();
			sTagCursor.close();
		}
		return cnt;
	}

	/**
	 * 현재 페이지에 tag를 삽입한다.
	 */
	public void insertTagCurrentNote(Context context, String tag, int PageIndex, String strPath, boolean mIsLock) {
		SpdTagInfoItem item = new SpdTagInfoItem();
		item.m_nPageIndex = PageIndex;
		item.m_strPath = strPath;
		item.m_bIsLock = mIsLock;
		// The modified time is stamped at call time; the delete method builds its item the same
		// way.
		item.m_nModifiedTime = System.currentTimeMillis();
		item.m_strTag = tag;
		TagDbManager.insertTagPage(context, item);
	}

	/**
	 * 현재 노트의 현재 페이지에서 tag를 제거한다.
	 * 
	 * @param option
	 *            : 페이지 태그 제거, 전체 페이지 태그제거, 선택된 페이지 태그 제거
	 * @return : 현재 노트의 현재 페이지에서 해당 tag가 제거되고 남아있는 담당 tag cnt_수를 return한다.
	 */
	public int DeleteTagCurrentNote(Context context, String tag, int option, int PageIndex, String strPath, boolean mIsLock) {
		int cnt = 0;
		SpdTagInfoItem item = new SpdTagInfoItem();
		item.m_nPageIndex = PageIndex;
		item.m_strPath = strPath;
		item.m_bIsLock = mIsLock;
		item.m_nModifiedTime = System.currentTimeMillis();
		item.m_strTag = tag;

		if (option == DELETE_TAG_PAGE)
			TagDbManager.deleteTagPage(context, item);
		else if (option == DELETE_TAG_PAGE_1) {
			// DELETE_TAG_PAGE_1 sends -1 as the page index in place of PageIndex; this is the only
			// branch that changes the item before its call.
			item.m_nPageIndex = -1;
			TagDbManager.deleteTagPage2(context, item);
		} else if (option == DELETE_TAG_ALLPAGE)
			TagDbManager.deleteTagPage3(context, item);
		// The count comes from a fresh query on the tag text alone, not on page or path. It stays
		// 0 when the cursor is null, whereas getCntTagItem gives -1 in that case.
		Cursor sTagCursor = TagDbManager.getTagListItem(context, tag);
		if (sTagCursor != null) {
			cnt = sTagCursor.getCount();
			sTagCursor.close();
		}
		return cnt;
	}
}
