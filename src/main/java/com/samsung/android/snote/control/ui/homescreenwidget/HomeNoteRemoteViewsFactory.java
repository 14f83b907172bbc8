/*
 * Supplies the entries of a home-screen note widget's collection view. When the host reports a
 * data change, initNoteItem rebuilds the item list from the note database, starting at the
 * widget's current index and wrapping around. It skips folders and cover-type-9 entries, records
 * each chosen note through HomescreenWidgetProvider.setRecentNote, and then broadcasts the first
 * item. getViewAt turns each stored item into a RemoteViews, choosing one of three layout variants
 * and a cover size from the widget's saved span and the database entry count. getCount and
 * getViewAt only read the list that initNoteItem last built, and custom cover bitmaps in it are
 * recycled on the next rebuild.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeNoteRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory
{
	/**
	 * Filled by initNoteItem with at most 3 items for a 4x2 widget and 1 otherwise; getCount and
	 * getViewAt only read it.
	 */
	private final ArrayList<WidgetHomeNoteItem> m_noteItems = new ArrayList<WidgetHomeNoteItem>();

	private final Context mContext;
	/**
	 * Caps how many database entries the rebuild walks through; with 8 entries only the first 5
	 * are cycled.
	 */
	private static final int MAX_HOME_NOTE_COUNT = 5;
	/**
	 * Holds INVALID_APPWIDGET_ID when the intent has no id; it prefixes the span keys in
	 * "Widget_Call_Size" and is passed to every provider call.
	 */
	private int mAppWidgetId = 0;

	/**
	 * Re-queried in getViewAt only on the feature-enabled 4x2 path; if the query throws, the
	 * previous list (or null) stays and still picks the layout variant.
	 */
	ArrayList<SpdInfoItem> wholeFileList = null;

	public HomeNoteRemoteViewsFactory(Context context, Intent intent)
	{
		mContext = context;
		mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	}

	@Override
	public void onCreate()
	{
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public int getCount()
	{
		return (m_noteItems == null) ? 0 : m_noteItems.size();
	}

	@Override
	public RemoteViews getViewAt(int paramInt)
	{
		RemoteViews track = null;
		// Positions past the current list yield null instead of throwing, since the list may have
		// shrunk since getCount was read.
		if (m_noteItems == null || m_noteItems.size() == 0 || m_noteItems.size() <= paramInt)
			return track;

		WidgetHomeNoteItem widgetHomeNoteItem = m_noteItems.get(paramInt);
		int temp_width = 0;
		int temp_height = 0;
		int adj_height = 0;

		// Ids of the standard variant, replaced below by the _1 or _2 ids when a smaller variant
		// is chosen, so every later setter targets the variant that is visible.
		int widget_home_note_button = R.id.widget_home_note_button;
		int widget_home_note_cover_shadow = R.id.widget_home_note_cover_shadow;
		int widget_home_note_cover_custom = R.id.widget_home_note_cover_custom;
		int widget_home_note_cover = R.id.widget_home_note_cover;
		int widget_home_lock_icon = R.id.widget_home_lock_icon;
		int widget_home_note_title = R.id.widget_home_note_title;
		int widget_home_note_title_date = R.id.widget_home_note_title_date;
		int widget_home_personal_icon = R.id.widget_home_personal_icon;

		SharedPreferences sp = mContext.getSharedPreferences("Widget_Call_Size", android.content.Context.MODE_PRIVATE);
		// Keys are the widget id followed by the axis, e.g. "7spanX"; a missing key reads as 0,
		// which always leads to the standard variant.
		int spanX = sp.getInt(String.valueOf(mAppWidgetId) + "spanX", 0);
		int spanY = sp.getInt(String.valueOf(mAppWidgetId) + "spanY", 0);

		track = new RemoteViews(mContext.getPackageName(), R.layout.homescreenwidget_home_note_item);
		boolean isMagazineEnabled = mContext.getPackageManager().hasSystemFeature("com.sec.feature.magazine.home");
		// Only a 4x2 widget on a device reporting this system feature uses the count-dependent
		// variants.
		if (isMagazineEnabled && spanX == 4 && spanY == 2)
		{
			try
			{
				wholeFileList = DbManager.getList(mContext,
						DbHelper.buildQuery(5, Common.PATH_FULL_ROOT_NAME),
						DbHelper.buildSortQuery(1, 0, 0));
			}
			catch (IllegalStateException e)
			{
			}
			catch (SecurityException e)
			{
			}

			// The count covers all database entries, folders included, not m_noteItems; 2 entries
			// select the _2 ids and show widget_note_2, while 0 or 3 or more keep the standard
			// view.
			switch (wholeFileList == null ? 0 : wholeFileList.size())
			{
			case 1:
				widget_home_note_button = R.id.widget_home_note_button_1;
				widget_home_note_cover_shadow = R.id.widget_home_note_cover_shadow_1;
				widget_home_note_cover_custom = R.id.widget_home_note_cover_custom_1;
				widget_home_note_cover = R.id.widget_home_note_cover_1;
				widget_home_lock_icon = R.id.widget_home_lock_icon_1;
				widget_home_note_title = R.id.widget_home_note_title_1;
				widget_home_note_title_date = R.id.widget_home_note_title_date_1;
				widget_home_personal_icon = R.id.widget_home_personal_icon_1;
				track.setViewVisibility(R.id.widget_note, View.GONE);
				track.setViewVisibility(R.id.widget_note_1, View.VISIBLE);
				track.setViewVisibility(R.id.widget_note_2, View.GONE);
				break;
			case 2:
				widget_home_note_button = R.id.widget_home_note_button_2;
				widget_home_note_cover_shadow = R.id.widget_home_note_cover_shadow_2;
				widget_home_note_cover_custom = R.id.widget_home_note_cover_custom_2;
				widget_home_note_cover = R.id.widget_home_note_cover_2;
				widget_home_lock_icon = R.id.widget_home_lock_icon_2;
				widget_home_note_title = R.id.widget_home_note_title_2;
				widget_home_note_title_date = R.id.widget_home_note_title_date_2;
				widget_home_personal_icon = R.id.widget_home_personal_icon_2;
				track.setViewVisibility(R.id.widget_note, View.GONE);
				track.setViewVisibility(R.id.widget_note_1, View.GONE);
				track.setViewVisibility(R.id.widget_note_2, View.VISIBLE);
				break;
			default:
				track.setViewVisibility(R.id.widget_note, View.VISIBLE);
				track.setViewVisibility(R.id.widget_note_1, View.GONE);
				track.setViewVisibility(R.id.widget_note_2, View.GONE);
				break;
			}
		}
		else
		{
			track.setViewVisibility(R.id.widget_note, View.VISIBLE);
			track.setViewVisibility(R.id.widget_note_1, View.GONE);
			track.setViewVisibility(R.id.widget_note_2, View.GONE);
		}
		// INVISIBLE rather than GONE keeps the icon's space, so the cover does not shift between
		// locked and unlocked notes.
		if (widgetHomeNoteItem.lock)
		{
			track.setViewVisibility(widget_home_lock_icon, View.VISIBLE);
		}
		else
		{
			track.setViewVisibility(widget_home_lock_icon, View.INVISIBLE);
		}

		// Notes in the secret directory get a personal icon whose colour comes from the cover
		// group: 1 gives the black icon, 2 the white one, and any other value keeps the page icon.
		if (SecretService.isSecretDir(mContext, widgetHomeNoteItem.filePath))
		{
			track.setViewVisibility(widget_home_personal_icon, View.VISIBLE);
			int res = R.drawable.snote_ic_black_personal_page;
			switch (getCoverIconGroup(widgetHomeNoteItem.coverResId))
			{
			case 1:
				res = R.drawable.snote_ic_black_personal;
				break;
			case 2:
				res = R.drawable.snote_ic_white_personal;
				break;
			}
			track.setImageViewResource(widget_home_personal_icon, res);
		}
		else
		{
			track.setViewVisibility(widget_home_personal_icon, View.INVISIBLE);
		}

		try
		{
			// Same condition and count as the layout switch above, so the bitmap sizes match the
			// visible variant.
			if (isMagazineEnabled && (spanX == 4 && spanY == 2))
			{
				switch (wholeFileList == null ? 0 : wholeFileList.size())
				{
				case 1:
					temp_width = mContext.getResources().getDimensionPixelSize(R.dimen.magazine_widget_home_note_grid_column_width_1);
					temp_height = mContext.getResources().getDimensionPixelSize(R.dimen.magazine_widget_home_note_grid_column_height_1);
					adj_height = mContext.getResources().getDimensionPixelSize(R.dimen.magazine_widget_home_note_grid_image_height_1);
					break;
				case 2:
					temp_width = mContext.getResources().getDimensionPixelSize(R.dimen.magazine_widget_home_note_grid_column_width_2);
					temp_height = mContext.getResources().getDimensionPixelSize(R.dimen.magazine_widget_home_note_grid_column_height_2);
					adj_height = mContext.getResources().getDimensionPixelSize(R.dimen.magazine_widget_home_note_grid_image_height_2);
					break;
				default:
					temp_width = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_note_grid_column_width);
					temp_height = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_note_grid_column_height);
					adj_height = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_note_grid_image_height);
					break;
				}
			}
			else
			{
				temp_width = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_note_grid_column_width);
				temp_height = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_note_grid_column_height);
				adj_height = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_note_grid_image_height);
			}
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}

		// The shadow is scaled to column width by column height, then only its top adj_height rows
		// are kept; for example 200x300 with an adj_height of 250 crops away the bottom 50 rows.
		// The intermediate bitmaps are recycled once the next step has used them.
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.widget_book_shadow);
		if (bm != null)
		{
			Bitmap resize_bm = Bitmap.createScaledBitmap(bm, temp_width,
					temp_height, true);
			bm.recycle();

			if (resize_bm != null)
			{
				Bitmap adj_bm = Bitmap.createBitmap(resize_bm, 0, 0,
						resize_bm.getWidth(), adj_height);
				resize_bm.recycle();
				track.setImageViewBitmap(widget_home_note_cover_shadow, adj_bm);
			}
		}

		// The cover drawable goes through the same scale-then-crop sequence, so it lines up with
		// the shadow.
		bm = BitmapFactory.decodeResource(mContext.getResources(), widgetHomeNoteItem.coverResId);
		if (bm != null)
		{
			Bitmap resize_bm = Bitmap.createScaledBitmap(bm, temp_width,
					temp_height, true);
			bm.recycle();
			if (resize_bm != null)
			{
				Bitmap adj_bm = Bitmap.createBitmap(resize_bm, 0, 0,
						resize_bm.getWidth(), adj_height);
				resize_bm.recycle();
				track.setImageViewBitmap(widget_home_note_cover, adj_bm);
			}
		}

		if (widgetHomeNoteItem.customCoverBitmap != null)
		{
			int cusImageWidth = 0;
			try
			{
				cusImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_custom_note_image_width);
			}
			catch (Resources.NotFoundException e)
			{
				e.printStackTrace();
			}

			int cusImageHeight = widgetHomeNoteItem.customCoverBitmap.getHeight();
			// Keeps the aspect ratio at the fixed width; 400x600 scaled to width 120 gives
			// 600*120/400 = 180. Multiplying before dividing avoids losing precision to integer
			// division.
			cusImageHeight = cusImageHeight * cusImageWidth / widgetHomeNoteItem.customCoverBitmap.getWidth();
			Bitmap cus_bm = Bitmap.createScaledBitmap(widgetHomeNoteItem.customCoverBitmap, cusImageWidth, cusImageHeight, true);
			track.setImageViewBitmap(widget_home_note_cover_custom, cus_bm);
			track.setViewVisibility(widget_home_note_cover_custom, View.VISIBLE);
		}
		else
		{
			track.setViewVisibility(widget_home_note_cover_custom, View.INVISIBLE);
		}
		// noteName has no ".spd" suffix here; it is stripped in initNoteItem.
		track.setContentDescription(widget_home_note_button, widgetHomeNoteItem.noteName);
		// titleFontColor holds a color resource id, resolved to an actual colour only at this
		// point.
		track.setTextColor(widget_home_note_title, mContext.getResources().getColor(widgetHomeNoteItem.titleFontColor));
		track.setTextViewText(widget_home_note_title, widgetHomeNoteItem.noteName);
		track.setTextColor(widget_home_note_title_date, mContext.getResources().getColor(widgetHomeNoteItem.titleFontColor));
		track.setTextViewText(widget_home_note_title_date, widgetHomeNoteItem.noteCoverDate);

		// Fill-in extras are merged into the click template set on the collection; the suffix is
		// re-added, so "Meeting" is sent as "Meeting.spd".
		Intent intent = new Intent();
		intent.putExtra("path", widgetHomeNoteItem.folderPath);
		intent.putExtra("name", widgetHomeNoteItem.noteName + ".spd");
		track.setOnClickFillInIntent(widget_home_note_button, intent);
		return track;
	}

	@Override
	public RemoteViews getLoadingView()
	{
		// The empty-view layout is shown while rows are still loading.
		return new RemoteViews(mContext.getPackageName(), R.layout.homescreenwidget_empty_view);
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public long getItemId(int paramInt)
	{
		// Ids are plain positions and hasStableIds is false, because each rebuild can reorder the
		// items.
		return paramInt;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public void onDataSetChanged()
	{
		// The only place the list is rebuilt, so getViewAt reflects the database only after the
		// host has triggered this.
		initNoteItem();
	}

	private void initNoteItem()
	{
		// Declared outside the loop and reset for each note, so a cover type matching none of the
		// branches (such as 2 to 8, or out of the array range) gets the default drawing cover.
		int coverResId = R.drawable.thumbnail_drawing_01;
		if (m_noteItems != null)
		{
			Bitmap bitmap = null;
			// The recycle pass stops early if the list changes size while it is running.
			int listSizetemp = m_noteItems.size();
			for (int i = 0; i < m_noteItems.size(); i++)
			{
				if (listSizetemp != m_noteItems.size())
					return;

				WidgetHomeNoteItem widgetHomeNoteItem = m_noteItems.get(i);
				if (widgetHomeNoteItem != null && widgetHomeNoteItem.customCoverBitmap != null)
				{
					bitmap = widgetHomeNoteItem.customCoverBitmap;
					// Old custom covers are recycled before the items are dropped, because these
					// items own them.
					bitmap.recycle();
					m_noteItems.get(i).customCoverBitmap = null;
				}
			}
			m_noteItems.clear();
		}

		// Unlike the query in getViewAt, this one is not wrapped, so its exceptions propagate to
		// the caller.
		ArrayList<SpdInfoItem> allfilelist = DbManager.getList(mContext,
				DbHelper.buildQuery(5, Common.PATH_FULL_ROOT_NAME),
				DbHelper.buildSortQuery(1, 0, 0));

		// Recycled on both the null-list path and after the loop, and must not be read afterwards.
		TypedArray arr = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
		if (allfilelist == null)
		{
			arr.recycle();
		}
		else
		{
			int fileCnt = allfilelist.size();
			if (fileCnt > MAX_HOME_NOTE_COUNT)
			{
				fileCnt = MAX_HOME_NOTE_COUNT;
			}
			boolean helpnote = false;
			SharedPreferences sp = mContext.getSharedPreferences("Widget_Call_Size", android.content.Context.MODE_PRIVATE);
			int spanX = sp.getInt(String.valueOf(mAppWidgetId) + "spanX", 0);
			int spanY = sp.getInt(String.valueOf(mAppWidgetId) + "spanY", 0);
			int max_item_cnt;
			// The walk begins at the provider's stored index and advances with wrap-around over
			// the first fileCnt entries.
			int index = HomescreenWidgetProvider.getCurrentNoteIndex(mContext, mAppWidgetId);
			if (spanX == 4 && spanY == 2)
			{
				max_item_cnt = 3;
			}
			else
			{
				max_item_cnt = 1;
			}
			// Stops once the widget's slots are full, as many items as fileCnt have been added, or
			// every entry has been visited once; with fileCnt 5, a 4x2 span and index 3, plain
			// notes at 3, 4 and 0 are taken.
			int visited = 0;
			while (m_noteItems.size() != max_item_cnt && m_noteItems.size() != fileCnt && visited++ < fileCnt)
			{
				// Folders and cover-type-9 entries only advance the index; if every entry is one
				// of these, no item is ever added.
				SpdInfoItem fileInfo = allfilelist.get(index);
				if (fileInfo.m_bIsFolder)
				{
					if (++index > fileCnt - 1)
					{
						index = 0;
					}
					continue;
				}

				Bitmap bitmap = null;
				// Setting helpnote here affects the rest of the loop: every later setRecentNote
				// call then passes index - 1.
				if (fileInfo.m_nCoverType == 9)
				{
					helpnote = true;
					if (++index > fileCnt - 1)
					{
						index = 0;
					}
					continue;
				}
				// Type 0 uses the default drawing cover. Type 1 uses the stored thumbnail as a
				// custom bitmap over a plain cover, and falls back to the default if decoding
				// fails. Types 10 and up index cover_item_image at type - 10, so 12 selects entry
				// 2.
				coverResId = R.drawable.thumbnail_drawing_01;
				if (fileInfo.m_nCoverType == 0)
				{
					coverResId = R.drawable.thumbnail_drawing_01;
				}
				else if (fileInfo.m_nCoverType == 1)
				{
					coverResId = R.drawable.widget_book_user_edit_cover_white;
					Bitmap bitmap_temp = BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(
							mContext, fileInfo.m_strFilePath, -1));
					if (bitmap_temp == null)
					{
						coverResId = R.drawable.thumbnail_drawing_01;
					}
					else
					{
						bitmap = bitmap_temp;
					}
				}
				else if (fileInfo.m_nCoverType - 10 >= 0
						&& fileInfo.m_nCoverType - 10 < arr.length())
				{
					// A missing entry returns 0, which lies outside the accepted range and falls
					// back to the default cover.
					coverResId = arr.getResourceId(fileInfo.m_nCoverType - 10, 0);

					// only resource ids inside the built-in cover range are accepted
					if (coverResId < 2130838727 || coverResId > 2130838736)
					{
						coverResId = R.drawable.thumbnail_drawing_01;
					}
				}
				// Drops everything from the last ".spd" on, so "Meeting.spd" becomes "Meeting".
				String noteName = fileInfo.m_strName.substring(0, fileInfo.m_strName.lastIndexOf(".spd"));
				int titleFontColor = getTitleFontColor(coverResId);
				Date date = new Date(fileInfo.m_nModifiedTime);
				// Uses the short date format from the device's locale and settings.
				SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateFormat(mContext);
				String noteCoverDate = formatter.format(date);

				if (helpnote)
				{
					HomescreenWidgetProvider.setRecentNote(mContext, mAppWidgetId, index - 1, fileInfo.m_strFolderPath, fileInfo.m_strName,
							coverResId, fileInfo.m_bIsLocked, fileCnt, allfilelist.size());
				}
				else
				{
					HomescreenWidgetProvider.setRecentNote(mContext, mAppWidgetId, index, fileInfo.m_strFolderPath, fileInfo.m_strName,
							coverResId, fileInfo.m_bIsLocked, fileCnt, allfilelist.size());
				}

				WidgetHomeNoteItem widgetHomeNoteItem = new WidgetHomeNoteItem(fileInfo.m_strFolderPath, noteName, fileInfo.m_strFilePath,
						noteCoverDate, fileInfo.m_bIsLocked, coverResId, titleFontColor, bitmap);
				m_noteItems.add(widgetHomeNoteItem);
				// Wraps around: with fileCnt 5, index 4 moves to 0.
				if (++index > fileCnt - 1)
				{
					index = 0;
				}
			}
			arr.recycle();
			if (m_noteItems != null && m_noteItems.size() > 0)
			{
				// Announces only the first item; cover id and lock flag are sent as strings, and
				// the widget id as an int.
				Intent noteInfo2FileView = new Intent("android.intent.action.snote.WIDGET_SELECT_HOME_NOTE");
				try
				{
					noteInfo2FileView.putExtra("path", m_noteItems.get(0).folderPath);
					noteInfo2FileView.putExtra("name", m_noteItems.get(0).noteName);
					noteInfo2FileView.putExtra("coverid", String.valueOf(m_noteItems.get(0).coverResId));
					noteInfo2FileView.putExtra("locked", String.valueOf(m_noteItems.get(0).lock));
					noteInfo2FileView.putExtra("appWidgetId", mAppWidgetId);
				}
				catch (IndexOutOfBoundsException e)
				{
					e.printStackTrace();
				}
				mContext.sendBroadcast(noteInfo2FileView);
			}

		}

	}

	/**
	 * Returns 2 for covers that take the white icon and 1 for those that take the black icon;
	 * every other id returns 0, and the caller keeps its default icon.
	 */
	private int getCoverIconGroup(int resid)
	{
		int group = 0;

		switch (resid)
		{
		case R.drawable.thumbnail_drawing_01:
		case R.drawable.thumbnail_simplenote_02:
		case R.drawable.thumbnail_simplenote_05:
		case R.drawable.thumbnail_typography_02:
			// white icon
			group = 2;
			break;
		case R.drawable.book_user_edit_cover_white:
		case R.drawable.widget_book_user_edit_cover_white:
		case R.drawable.thumbnail_drawing_02:
		case R.drawable.thumbnail_schedule_01:
		case R.drawable.thumbnail_schedule_02:
		case R.drawable.thumbnail_schedule_03:
		case R.drawable.thumbnail_simplenote_06:
			// black icon
			group = 1;
			break;
		}
		return group;
	}

	/**
	 * Returns the title color resource for a cover drawable.
	 */
	public int getTitleFontColor(int resid)
	{
		// Unlisted ids fall back to colorlist_ffffff; the result is a color resource id, not a
		// colour value.
		int color = R.color.colorlist_ffffff;
		switch (resid)
		{
		case R.drawable.widget_book_user_edit_cover_white:
		case R.drawable.thumbnail_simplenote_06:
			color = R.color.colorlist_111111;
			break;
		case R.drawable.thumbnail_schedule_01:
		case R.drawable.thumbnail_schedule_03:
			color = R.color.colorlist_353535;
			break;
		case R.drawable.thumbnail_schedule_02:
		case R.drawable.thumbnail_simplenote_05:
		case R.drawable.thumbnail_typography_02:
		case R.drawable.thumbnail_simplenote_02:
		case R.drawable.thumbnail_drawing_02:
			color = R.color.colorlist_fafafa;
			break;
		case R.drawable.thumbnail_drawing_01:
			color = R.color.colorlist_dcb149;
			break;
		}

		return color;
	}

	/**
	 * One widget entry as built by initNoteItem; customCoverBitmap is non-null only for type-1
	 * covers with a decodable thumbnail and is recycled on the next rebuild.
	 */
	private static class WidgetHomeNoteItem
	{
		public String noteName;
		public String filePath;
		public String folderPath;
		public boolean lock;
		public int coverResId;
		public int titleFontColor;
		public String noteCoverDate;
		public Bitmap customCoverBitmap;

		/**
		 * fontResId is stored as titleFontColor and is a resource id that getViewAt resolves
		 * later.
		 */
		public WidgetHomeNoteItem(String folderPath, String noteName, String filePath, String noteCoverDate, boolean isLock, int coverResId,
				int fontResId, Bitmap customCoverBitmap)
		{
			this.folderPath = folderPath;
			this.noteName = noteName;
			this.filePath = filePath;
			this.noteCoverDate = noteCoverDate;
			lock = isLock;
			this.coverResId = coverResId;
			titleFontColor = fontResId;
			this.customCoverBitmap = customCoverBitmap;
		}
	}
}
