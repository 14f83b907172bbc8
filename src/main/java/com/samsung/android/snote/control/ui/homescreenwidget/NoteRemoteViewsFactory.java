/*
 * Supplies the rows of a home screen widget list, one per note, each with a cover image, title,
 * lock icon and click extras. onDataSetChanged calls initNoteItem, which rebuilds the shared
 * m_noteItems list in two passes: notes returned by the database query first, then every .snb file
 * found by a recursive scan of SnoteData. getCount and getViewAt then read that list by position.
 * A row's cover is either a resource from the cover_item_image array or a user image scaled to the
 * widget width, and getTitleFontColor picks the title color from the chosen cover resource.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.resolver.item.SpdThumbInfoItem;
import com.samsung.android.snote.control.ui.filemanager.CoverInfo;

import java.io.File;
import java.util.ArrayList;

public class NoteRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	private final Context mContext;
	/**
	 * Rows in display order, database notes first and .snb files after; cleared and refilled on
	 * every onDataSetChanged.
	 */
	private final ArrayList<WidgetNoteItem> m_noteItems = new ArrayList<WidgetNoteItem>();
	/**
	 * Paths collected by findSNBFile during initNoteItem; cleared before each scan so only the
	 * latest results are turned into rows.
	 */
	private final ArrayList<String> m_snbItems = new ArrayList<String>();
	private static final String SETUPWIZARD_PREF = "setupWizard";
	private static final String ISCOVER = "isCover";

	/**
	 * Everything getViewAt needs for one row; customCoverBitmap, when not null, is drawn in its
	 * own view in addition to the cover resource.
	 */
	private static class WidgetNoteItem {
		public WidgetNoteItem(String folderPath, String noteName, String filePath, boolean lock, int coverResId, int titleFontColor, Bitmap customCoverBitmap) {
			this.folderPath = folderPath;
			this.noteName = noteName;
			this.lock = lock;
			this.coverResId = coverResId;
			this.titleFontColor = titleFontColor;
			this.customCoverBitmap = customCoverBitmap;
		}
		public String folderPath;
		public String noteName;
		public boolean lock;
		public int coverResId;
		public int titleFontColor;
		public Bitmap customCoverBitmap;
	}

	public NoteRemoteViewsFactory(Context context, Intent intent) {
		mContext = context;
	}

	public void onCreate() {	
	}

	/**
	 * The host calls this before reading rows, and the whole list is rebuilt, so a position only
	 * refers to a note within one load.
	 */
	public void onDataSetChanged() {
		initNoteItem();
	}

	public void onDestroy() {
	}

	public int getCount() {
		return (m_noteItems == null ? 0 : m_noteItems.size());
	}

	/**
	 * Returns null instead of throwing when the position is past the end; with 3 items, position 3
	 * fails the size check.
	 */
	public RemoteViews getViewAt(int position) {
		RemoteViews rv = null;
		if (m_noteItems != null && m_noteItems.size() != 0 && m_noteItems.size() > position) {
			rv = new RemoteViews(mContext.getPackageName(), R.layout.homescreenwidget_note_item);
			WidgetNoteItem noteItem  = m_noteItems.get(position);
			if (noteItem.lock) {
				rv.setViewVisibility(R.id.widget_lock_icon, View.VISIBLE);
			} else {
				rv.setViewVisibility(R.id.widget_lock_icon, View.GONE);
			}
			rv.setImageViewResource(R.id.widget_note_cover, noteItem.coverResId);
			if (noteItem.customCoverBitmap != null) {
				rv.setImageViewBitmap(R.id.widget_note_cover_custom, noteItem.customCoverBitmap);
				rv.setViewVisibility(R.id.widget_note_cover_custom, View.VISIBLE);
			} else {
				rv.setViewVisibility(R.id.widget_note_cover_custom, View.GONE);
			}
			rv.setContentDescription(R.id.widget_note_button, noteItem.noteName);
			// titleFontColor is a color resource id, so it is resolved to an actual color here.
			rv.setTextColor(R.id.widget_note_title, mContext.getResources().getColor(noteItem.titleFontColor));
			rv.setTextViewText(R.id.widget_note_title, noteItem.noteName);
			
			// Per-row extras that the host merges into the list's click template when this row is
			// tapped.
			final Intent fillInIntent = new Intent();
			fillInIntent.putExtra("path", noteItem.folderPath);
			// .snb rows keep the full file path in folderPath, so /sd/SnoteData/memo.snb yields
			// name memo.snb, while database rows get .spd put back on the stripped title.
			if (noteItem.folderPath.lastIndexOf(".snb") >= 0) {
				fillInIntent.putExtra("name", noteItem.noteName + ".snb");
			} else {
				fillInIntent.putExtra("name", noteItem.noteName + ".spd");
			}
			rv.setOnClickFillInIntent(R.id.widget_note_button, fillInIntent);
		}
		return rv;
	}

	public RemoteViews getLoadingView() {
		return new RemoteViews(mContext.getPackageName(), R.layout.homescreenwidget_empty_view);
	}
	 
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Ids are just positions and hasStableIds is false, so ids are not kept across rebuilds.
	 */
	public long getItemId(int position) {
		return position;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Rebuilds m_noteItems from scratch; if the database query returns null, the method stops
	 * after clearing the old rows, so the widget shows none, not even .snb files.
	 */
	private void initNoteItem() {
		int defaultResId = R.drawable.thumbnail_drawing_01;
		int custom_note_resized_image_width = 0;
		Bitmap custom_note_resized_image_bitmap = null;
		// The cover resource is set again for each note by the branches below
		int resid = defaultResId;
		// Cover types 10 and up index this array as type minus 10; it is recycled on both exit
		// paths.
		TypedArray ar = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
		if (m_noteItems != null) {
			for (int idx = 0; idx < m_noteItems.size(); ++idx) {
				WidgetNoteItem tempNoteItem = m_noteItems.get(idx);
				if ( tempNoteItem != null ) {
					if ( tempNoteItem.customCoverBitmap != null ) {
						// The previous load's scaled cover bitmaps are released before their rows
						// are dropped.
						tempNoteItem.customCoverBitmap.recycle();
						tempNoteItem.customCoverBitmap = null;
					}
				}
			}
			m_noteItems.clear();
		}		
		ArrayList<SpdInfoItem> orgList = DbManager.getList(mContext, DbHelper.buildQuery(5, Common.PATH_FULL_ROOT_NAME), DbHelper.buildSortQuery(1, 0, 0));
		if (orgList == null) {
			ar.recycle();
			return;
		}
		for (int i = 0; i < orgList.size(); i++) {
			SpdInfoItem oFi = orgList.get(i);
			// Folders and cover type 9 never produce a row.
			if (oFi.m_bIsFolder == true || oFi.m_nCoverType == 9) {
				continue;
			}
			if (oFi.m_nCoverType == 0) {
				resid = defaultResId;
				custom_note_resized_image_bitmap = null;
			} else if (oFi.m_nCoverType == 1) {
				resid = R.drawable.widget_book_user_edit_cover_white;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inScaled = false;
				opt.inPreferQualityOverSpeed = false;
				Bitmap custom_note_image_bitmap = BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(mContext, oFi.m_strFilePath, -1), opt);
				if (custom_note_image_bitmap == null) { // 사용자가 추가한 이미지 파일 적용
					SpdThumbInfoItem oItem = ThumbDbManager.get(mContext, DbHelper.buildQuery(30, oFi.m_strFilePath));
					if (oItem == null) {
						resid = defaultResId;
						custom_note_resized_image_bitmap = null;
					} else {
						// The thumbnail extension is replaced with _cover.png, so /t/abc.jpg gives
						// /t/abc_cover.png, which is passed to CoverInfo.makeCover.
						String strThumbName = oItem.m_strThumbnailPath.substring(0, oItem.m_strThumbnailPath.lastIndexOf("."));
						String oThumbnailFileName = strThumbName + "_cover.png";
						String coverPath = new File(oThumbnailFileName).getAbsolutePath();
						CoverInfo.makeCover(coverPath);
						custom_note_resized_image_bitmap = BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(mContext, oFi.m_strFilePath, -1), opt);
					}
				} else { //사용자가 추가한 이미지
					try {
						custom_note_resized_image_width = mContext.getResources().getDimensionPixelSize(R.dimen.widget_library_custom_note_image_width);
					} catch (Resources.NotFoundException e1) {
						e1.printStackTrace();
					}
					// Keeps the aspect ratio at the target width: a 600x900 image with a 300 px
					// width gets height 900*300/600 = 450, rounded down by integer division.
					int custom_note_resized_image_height = custom_note_image_bitmap.getHeight() * custom_note_resized_image_width / custom_note_image_bitmap.getWidth();
					custom_note_resized_image_bitmap = Bitmap.createScaledBitmap(custom_note_image_bitmap, custom_note_resized_image_width, custom_note_resized_image_height, true);
					if (custom_note_resized_image_bitmap == null) {
						resid = defaultResId;
					}
					// The full-size decode is released once the scaled copy exists; the row keeps
					// only the scaled one.
					if (custom_note_resized_image_bitmap != custom_note_image_bitmap) {
						custom_note_image_bitmap.recycle();
					}
				}
			} else {
				custom_note_resized_image_bitmap = null;
				resid = defaultResId;
				// Type 12 reads array slot 2; a type past the array end skips the lookup entirely.
				int index = oFi.m_nCoverType - 10;
				if (index >= 0 && index < ar.length()) {
					resid = ar.getResourceId(index, 0);
					// Only cover drawables within this resource id range are accepted
					if (resid < 2130838727 || resid > 2130838736) {
						resid = defaultResId;
					}
				}
			}
			// The title is the file name before its last .spd; a name without .spd makes substring
			// throw here.
			String tempName = oFi.m_strName.substring(0, oFi.m_strName.lastIndexOf(".spd"));
			int fontColor = getTitleFontColor(resid);
			WidgetNoteItem widgetNoteItem = new WidgetNoteItem(oFi.m_strFolderPath, tempName, oFi.m_strFilePath, oFi.m_bIsLocked, resid, fontColor, custom_note_resized_image_bitmap);			
			m_noteItems.add(widgetNoteItem);
		}		
		// Second source: every .snb file under SnoteData, appended after the database notes.
		m_snbItems.clear();
		findSNBFile(Common.SDCARD_PATH + "SnoteData");
		for (int idx = 0; idx < m_snbItems.size(); idx++) {
			try{
			// For /sd/SnoteData/a/memo.snb this yields the title memo; a path whose indexes do not
			// fit throws and is skipped by the catch below.
			String str = m_snbItems.get(idx).substring(0, m_snbItems.get(idx).lastIndexOf(".snb"));
			String tempName = str.substring(str.lastIndexOf("/") + 1);
			boolean isLock = false;
			if (FileInfo.getInstance().isLocked(m_snbItems.get(idx))) {
				isLock = true;
			}
			SharedPreferences setupWiz_pref = mContext.getSharedPreferences(SETUPWIZARD_PREF, Context.MODE_PRIVATE);
			final int INITIAL_TEMPLATE = 10;
			// Every .snb row uses the one cover stored under key isCover0, defaulting to 10; the
			// array is 0-based, so the value 10 reads slot 9.
			int mIssueSaveOnTemplate = setupWiz_pref.getInt(ISCOVER + 0, INITIAL_TEMPLATE);
			resid = ar.getResourceId(mIssueSaveOnTemplate -1, 0);

			
			// The same id range check as for database covers; anything outside it falls back to
			// the default drawing cover.
			if (resid < 2130838727 || resid > 2130838736) {
				resid = defaultResId;
			}
			int fontColor = getTitleFontColor(resid);
			custom_note_resized_image_bitmap = null;

			WidgetNoteItem widgetNoteItem = new WidgetNoteItem( m_snbItems.get(idx), tempName, m_snbItems.get(idx), isLock, resid, fontColor, custom_note_resized_image_bitmap );
			m_noteItems.add(widgetNoteItem);
			}catch (IndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
		}
		ar.recycle();
	}
	
	/**
	 * Depth-first walk that appends each .snb path to m_snbItems; a missing, unreadable or empty
	 * folder adds nothing. Results accumulate, so the caller clears the list first.
	 */
	public void findSNBFile(String path)
	{
		File mFile = new File(path);
		File[] dir = mFile.listFiles();
		
		if( dir == null || dir.length < 1){
			return;
		}
		for(int i = 0; i < dir.length; i++){
			if(dir[i].isDirectory()){
				findSNBFile(dir[i].getPath());
			}else{
				if(Common.isSnbFile(dir[i].getPath())){
					m_snbItems.add(dir[i].getPath());
				}
			}
		}
	}

	/**
	 * Maps a cover drawable id to a title color resource id: the default drawing cover gets
	 * colorlist_dcb149, the listed covers get their grouped color, and any other id gets
	 * colorlist_ffffff.
	 */
	public int getTitleFontColor(int coverResId)
	{
		int retFontColor = R.color.colorlist_ffffff;
		switch(coverResId)
		{	
		case R.drawable.thumbnail_drawing_01:
		{
			retFontColor = R.color.colorlist_dcb149;
			break;
		}
		case R.drawable.thumbnail_drawing_02:
		case R.drawable.thumbnail_schedule_02:
		case R.drawable.thumbnail_simplenote_02:
		case R.drawable.thumbnail_simplenote_05:
		case R.drawable.thumbnail_typography_02:
		{
			retFontColor = R.color.colorlist_fafafa;
			break;
		}
		case R.drawable.thumbnail_schedule_01:
		case R.drawable.thumbnail_schedule_03:
		{
			retFontColor = R.color.colorlist_353535;
			break;
		}
		case R.drawable.thumbnail_simplenote_06 :
		case R.drawable.widget_book_user_edit_cover_white : 
		{
			retFontColor = R.color.colorlist_111111;
		}
		
		}
		return retFontColor;
	}
}
