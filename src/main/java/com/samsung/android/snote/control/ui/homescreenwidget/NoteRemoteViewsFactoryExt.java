/*
 * Feeds a home screen widget list in which each row shows one note's cover, title and lock state,
 * using the _ext layout and view ids. Each onDataSetChanged runs initNoteItem, which frees the old
 * rows' bitmaps and rebuilds m_noteItems. It first reads notes from the database query, then adds
 * every .snb file that findSNBFile finds recursively under SnoteData. getViewAt turns a row into
 * RemoteViews with a fill-in intent carrying path and name, and getTitleFontColor picks a title
 * color matching the cover resource.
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

public class NoteRemoteViewsFactoryExt implements RemoteViewsService.RemoteViewsFactory {
	private final Context mContext;
	/**
	 * Row data read by position in getViewAt; rebuilt in full, database notes first, on each data
	 * change.
	 */
	private final ArrayList<WidgetNoteItem> m_noteItems = new ArrayList<WidgetNoteItem>();
	/**
	 * Working list filled by the recursive .snb scan; emptied before each scan.
	 */
	private final ArrayList<String> m_snbItems = new ArrayList<String>();
	private static final String SETUPWIZARD_PREF = "setupWizard";
	private static final String ISCOVER = "isCover";

	/**
	 * One row's display data. For .snb rows folderPath holds the full file path, which getViewAt
	 * relies on to choose the .snb extension.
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

	public NoteRemoteViewsFactoryExt(Context context, Intent intent) {
		mContext = context;
	}

	public void onCreate() {	
	}

	/**
	 * All rows are recomputed here, so positions are meaningful only within a single load.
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
	 * Yields null rather than throwing for a position at or past the end, e.g. position 5 in a
	 * list of 5.
	 */
	public RemoteViews getViewAt(int position) {
		RemoteViews rv = null;
		if (m_noteItems != null && m_noteItems.size() != 0 && m_noteItems.size() > position) {
			rv = new RemoteViews(mContext.getPackageName(), R.layout.homescreenwidget_note_item_ext);

			WidgetNoteItem noteItem  = m_noteItems.get(position);
			if (noteItem.lock) {
				rv.setViewVisibility(R.id.widget_lock_icon_ext, View.VISIBLE);
			} else {
				rv.setViewVisibility(R.id.widget_lock_icon_ext, View.GONE);
			}
			rv.setImageViewResource(R.id.widget_note_cover_ext, noteItem.coverResId);
			if (noteItem.customCoverBitmap != null) {
				rv.setImageViewBitmap(R.id.widget_note_cover_custom_ext, noteItem.customCoverBitmap);
				rv.setViewVisibility(R.id.widget_note_cover_custom_ext, View.VISIBLE);
			} else {
				rv.setViewVisibility(R.id.widget_note_cover_custom_ext, View.GONE);
			}
			rv.setContentDescription(R.id.widget_note_button_ext, noteItem.noteName);
			// The stored value is a color resource id and is resolved to a color value here.
			rv.setTextColor(R.id.widget_note_title_ext, mContext.getResources().getColor(noteItem.titleFontColor));
			rv.setTextViewText(R.id.widget_note_title_ext, noteItem.noteName);
			
			// Extras merged by the host into the list's click template for this row.
			final Intent fillInIntent = new Intent();
			
			fillInIntent.putExtra("path", noteItem.folderPath);
			// A path containing .snb marks a scanned file, so /sd/SnoteData/x.snb gives name
			// x.snb; otherwise .spd is appended to the database title.
			if (noteItem.folderPath.lastIndexOf(".snb") >= 0) {
				fillInIntent.putExtra("name", noteItem.noteName + ".snb");
			} else {
				fillInIntent.putExtra("name", noteItem.noteName + ".spd");
			}
			rv.setOnClickFillInIntent(R.id.widget_note_button_ext, fillInIntent);
		}
		return rv;
	}

	public RemoteViews getLoadingView() {
		return new RemoteViews(mContext.getPackageName(), R.layout.homescreenwidget_empty_view);
	}
	 
	public int getViewTypeCount() {
		return 1;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ids are positions, and with hasStableIds false the host does not rely on them across
	 * rebuilds.
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Clears and refills m_noteItems. A null database result ends the rebuild right after
	 * clearing, so the .snb scan is then skipped too.
	 */
	private void initNoteItem() {
		
		int defaultResId = R.drawable.thumbnail_drawing_01;
		int custom_note_resized_image_width = 0;
		Bitmap custom_note_resized_image_bitmap = null;
		// The cover resource is set again for each note by the branches below
		int resid = defaultResId;

		// Holds the selectable covers; cover type t reads slot t - 10. Recycled before every
		// return.
		TypedArray ar = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
		if (m_noteItems != null) {
			for (int idx = 0; idx < m_noteItems.size(); ++idx) {
				try {
					WidgetNoteItem tempNoteItem = m_noteItems.get(idx);
					if ( tempNoteItem != null ) {
						if ( tempNoteItem.customCoverBitmap != null ) {
							// Scaled covers from the previous load are freed before the list is
							// cleared.
							tempNoteItem.customCoverBitmap.recycle();
							tempNoteItem.customCoverBitmap = null;
						}
					}
				}catch (IndexOutOfBoundsException e)
				{
					e.printStackTrace();
				}
			}
			m_noteItems.clear();
		}
		

		ArrayList<SpdInfoItem> orgList = DbManager.getList(mContext, DbHelper.buildQuery(5, Common.PATH_FULL_ROOT_NAME), DbHelper.buildSortQuery(1, 0, 0));
		
		if (orgList == null  ) {
			ar.recycle();
			return;
		}
		for (int i = 0; i < orgList.size(); i++) {
			SpdInfoItem oFi = orgList.get(i);			
			// Folder entries and cover type 9 are left out of the widget.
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
				if (custom_note_image_bitmap == null) {
					SpdThumbInfoItem oItem = ThumbDbManager.get(mContext, DbHelper.buildQuery(30, oFi.m_strFilePath));
					if (oItem == null) {
						resid = defaultResId;
						custom_note_resized_image_bitmap = null;
					} else {
						// The thumbnail's extension is swapped for _cover.png, e.g. /t/n.png
						// becomes /t/n_cover.png, and that path goes to CoverInfo.makeCover.
						String strThumbName = oItem.m_strThumbnailPath.substring(0, oItem.m_strThumbnailPath.lastIndexOf("."));
						String oThumbnailFileName = strThumbName + "_cover.png";
						String coverPath = new File(oThumbnailFileName).getAbsolutePath();
						CoverInfo.makeCover(coverPath);
						custom_note_resized_image_bitmap = BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(mContext, oFi.m_strFilePath, -1), opt);
					}
				} else {
					try {
						custom_note_resized_image_width = mContext.getResources().getDimensionPixelSize(R.dimen.widget_library_custom_note_image_width);
					} catch (Resources.NotFoundException e1) {
						e1.printStackTrace();
					}
					// Height scales with the width: 400x1000 at 200 px wide gives 1000*200/400 =
					// 500, truncated by integer division.
					int custom_note_resized_image_height = custom_note_image_bitmap.getHeight() * custom_note_resized_image_width / custom_note_image_bitmap.getWidth();
					custom_note_resized_image_bitmap = Bitmap.createScaledBitmap(custom_note_image_bitmap, custom_note_resized_image_width, custom_note_resized_image_height, true);
					if (custom_note_resized_image_bitmap == null) {
						resid = defaultResId;
					}
					// Only the scaled copy is kept for the row; the full-size decode is released
					// here.
					if (custom_note_resized_image_bitmap != custom_note_image_bitmap) {
						custom_note_image_bitmap.recycle();
					}
				}
			} else {
				custom_note_resized_image_bitmap = null;
				resid = defaultResId;
				// Cover type 11 reads slot 1; types outside the array are not looked up.
				int index = oFi.m_nCoverType - 10;
				if (index >= 0 && index < ar.length()) {
					resid = ar.getResourceId(index, 0);
					// Only cover drawables within this resource id range are accepted
					if (resid < 2130838727 || resid > 2130838736) {
						resid = defaultResId;
					}
				}
			}
			// Strips the last .spd from the name to form the title; a name lacking .spd throws at
			// this substring.
			String tempName = oFi.m_strName.substring(0, oFi.m_strName.lastIndexOf(".spd"));
			int fontColor = getTitleFontColor(resid);
			WidgetNoteItem widgetNoteItem = new WidgetNoteItem(oFi.m_strFolderPath, tempName, oFi.m_strFilePath, oFi.m_bIsLocked, resid, fontColor, custom_note_resized_image_bitmap);			
			m_noteItems.add(widgetNoteItem);
		}
		m_snbItems.clear();
		// Appends a row for each .snb file found anywhere under SnoteData.
		findSNBFile(Common.SDCARD_PATH + "SnoteData");
		for (int idx = 0; idx < m_snbItems.size(); idx++) {
			try{
			// /sd/SnoteData/b/plan.snb gives the title plan; a path that breaks the substring
			// indexes is caught below and skipped.
			String str = m_snbItems.get(idx).substring(0, m_snbItems.get(idx).lastIndexOf(".snb"));
			String tempName = str.substring(str.lastIndexOf("/") + 1);
			boolean isLock = false;
			if (FileInfo.getInstance().isLocked(m_snbItems.get(idx))) {
				isLock = true;
			}
			
			SharedPreferences setupWiz_pref = mContext.getSharedPreferences(SETUPWIZARD_PREF, Context.MODE_PRIVATE);
			final int INITIAL_TEMPLATE = 10;
			// All .snb rows share the cover saved under isCover0, default 10, read from 0-based
			// slot value minus 1, so 10 reads slot 9.
			int mIssueSaveOnTemplate = setupWiz_pref.getInt(ISCOVER + 0, INITIAL_TEMPLATE);

			resid = ar.getResourceId(mIssueSaveOnTemplate -1, 0);

			
			// Ids outside the accepted cover range use the default drawing cover.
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
	 * Recursive scan that adds .snb files to m_snbItems; it returns quietly for paths that cannot
	 * be listed or are empty, and never clears the list itself.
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
	 * Picks a title color resource for a cover id: colorlist_dcb149 for the default drawing cover,
	 * one shared color per listed group, and colorlist_ffffff for every id not listed.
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
