/*
 * Static helpers that read tag rows from TagDbManager cursors into lists or counts, and build
 * SpdTagInfoItem records to insert or delete one tag-page row. Each method that reads opens its
 * own cursor and closes it before it returns.
 */
package com.samsung.android.snote.control.core.resolver;

import android.content.Context;
import android.database.Cursor;

import com.samsung.android.snote.control.core.resolver.item.SpdTagInfoItem;

import java.util.ArrayList;

public final class TagQueryHelper {
	public static ArrayList<String> getAllTagNames(Context context) {
		ArrayList<String> tagNames = new ArrayList<String>();
		Cursor cursor = TagDbManager.getTagList(context);
		// A null cursor gives an empty list rather than an exception.
		if (cursor != null) {
			cursor.moveToFirst();
			// The count check keeps the do-while from reading a row of an empty cursor;
			// getColumnIndexOrThrow throws IllegalArgumentException if the tag column is absent.
			if (cursor.getCount() > 0) {
				do {
					String tagName = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
					tagNames.add(tagName);
				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		return tagNames;
	}

	/**
	 * Returns one TagPage per row that the database gives for filePath, in cursor order, each
	 * holding that row's tag and page_index.
	 */
	public static ArrayList<TagPage> getTagPages(Context context, String filePath) {
		ArrayList<TagPage> pages = new ArrayList<TagPage>();
		Cursor cursor = TagDbManager.getTagList(context, filePath);

		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				do {
					TagPage tagPage = new TagPage();
					tagPage.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
					tagPage.pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("page_index"));
					pages.add(tagPage);
				} while (cursor.moveToNext());
			}
			cursor.close();

		}

		return pages;
	}

	public static int countPagesForTag(Context context, String newTag) {
		// -1 shows that no cursor came back, so callers can tell it apart from a tag that has zero
		// rows.
		int count = -1;
		Cursor cursor = TagDbManager.getTagListItem(context, newTag);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	public static void addTag(Context context, String tagText, int pageIndex, String filePath, boolean locked) {
		SpdTagInfoItem mNewtag = new SpdTagInfoItem();
		mNewtag.m_nPageIndex = pageIndex;
		mNewtag.m_strPath = filePath;
		mNewtag.m_bIsLock = locked;
		// The modification time is set when the call is made, in epoch milliseconds.
		mNewtag.m_nModifiedTime = System.currentTimeMillis();
		mNewtag.m_strTag = tagText;
		TagDbManager.insertTagPage(context, mNewtag);

	}

	/**
	 * Builds a record for oldTag on the given page and file, deletes it, then counts the rows that
	 * still hold oldTag. With no cursor it returns 0, unlike countPagesForTag, which returns -1.
	 */
	public static int replaceTagAndCount(Context context, String oldTag, int tagIndex, int pageIndex,
			String filePath, boolean locked) {
		int count = 0;
		SpdTagInfoItem mNewtag = new SpdTagInfoItem();
		mNewtag.m_nPageIndex = pageIndex;
		mNewtag.m_strPath = filePath;
		mNewtag.m_bIsLock = locked;
		mNewtag.m_nModifiedTime = System.currentTimeMillis();
		mNewtag.m_strTag = oldTag;
		TagDbManager.deleteTagPage(context, mNewtag);

		Cursor cursor = TagDbManager.getTagListItem(context, oldTag);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}
}
