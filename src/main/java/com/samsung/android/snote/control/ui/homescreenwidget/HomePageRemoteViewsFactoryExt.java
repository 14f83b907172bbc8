/*
 * Builds the page thumbnails shown in a home screen widget's collection for the note chosen for
 * that widget. When the host reports a data change, m_pageItems is rebuilt: old thumbnails are
 * recycled, the note is looked up in the database, and each page in the visible window gets a
 * decoded thumbnail, rotated if landscape, scaled and cropped to the grid cell, and tagged with
 * its index colour. getViewAt turns each entry into a row with a click fill-in intent, and an
 * add-page entry is appended when the window reaches past the last page.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import java.util.ArrayList;

public class HomePageRemoteViewsFactoryExt implements RemoteViewsService.RemoteViewsFactory {

	private static final String TAG = "HomePageRemoteViewsFactoryExt";
	private final ArrayList<WidgetHomePageItem> m_pageItems = new ArrayList<WidgetHomePageItem>();
	private final Context mContext;
	private int mAppWidgetId = 0;
	/**
	 * Colour names as stored per page; a page's colour string is matched here case-insensitively,
	 * and the matching position becomes WidgetHomePageItem.indexColor.
	 */
	public static final String [] WIDGETINDEXCOLOR = {
		"color01",
		"color02",
		"color03",
		"color04",
		"color05",
		"color06",
		"color07",
		"color08",
		"color09",
		"color10",
		"color11",
		"color12",
	};


	/**
	 * One row: either a page of the note, or the trailing add-page entry with a null
	 * thumbnailBitmap, isAddPage true and pageIndex equal to the note's page count.
	 */
	private static class WidgetHomePageItem {
		public String folderPath;
		public String noteName;
		public int pageIndex;
		public Bitmap thumbnailBitmap;
		boolean isAddPage;
		public int indexColor;

		public WidgetHomePageItem(String folderPath, String noteName, int pageIndex, Bitmap thumbnailBitmap, boolean isAddPage, int indexColor) {
			this.folderPath = folderPath;
			this.noteName = noteName;
			this.pageIndex = pageIndex;
			this.thumbnailBitmap = thumbnailBitmap;
			this.isAddPage = isAddPage;
			this.indexColor = indexColor;
		}
	}

	public HomePageRemoteViewsFactoryExt(Context context, Intent intent) {
		mContext = context;
		// Each factory serves one widget instance; without the extra the id is
		// AppWidgetManager.INVALID_APPWIDGET_ID and every per-widget lookup uses that value.
		mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	}
	
	@Override
	public int getCount() {
		return (m_pageItems == null) ? 0 : m_pageItems.size();
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, matching hasStableIds returning false: after a rebuild the same
		// position can hold a different page.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		return new RemoteViews(mContext.getPackageName(), R.layout.homescreenwidget_empty_view);
	}

	@Override
	public RemoteViews getViewAt(int position) {
		RemoteViews view = null;
		WidgetHomePageItem pageItem;

		if ((m_pageItems == null) || (m_pageItems.size() == 0) || !(m_pageItems.size() > position))
			return view;

		pageItem = m_pageItems.get(position);
		view = new RemoteViews(mContext.getPackageName(), R.layout.homescreenwidget_page_item_ext);
		boolean isNewPage = false;

		// no thumbnail means this is the "add page" item
		if (pageItem.thumbnailBitmap == null) {
			view.setViewVisibility(R.id.widget_page_thumbnail_add_ext, View.VISIBLE);
			view.setImageViewResource(R.id.widget_page_thumbnail_add_ext, R.drawable.main_preview_add_4x4);
			// isNewPage travels with the click so the receiver can tell the add entry from a real
			// page.
			isNewPage = true;
		} else {  
			view.setViewVisibility(R.id.widget_page_thumbnail_add_ext, View.INVISIBLE);
			view.setImageViewBitmap(R.id.widget_page_thumbnail_ext, pageItem.thumbnailBitmap);
		}

		view.setContentDescription(R.id.widget_page_button_ext , pageItem.noteName);
	
		if (!pageItem.isAddPage) {
			view.setViewVisibility(R.id.widget_home_page_index_ext, View.VISIBLE);
			view.setTextColor(R.id.widget_home_page_index_ext, mContext.getResources().getColor(R.color.note_editpage_preview_item_text));
			
			// Page indexes are zero-based; the label shows pageIndex + 1, so index 0 reads "1".
			view.setTextViewText(R.id.widget_home_page_index_ext, Integer.toString(pageItem.pageIndex + 1));
			// -1 means no colour matched during the rebuild, so the bar is hidden; otherwise the
			// matched position selects the entry at that position in
			// HomescreenWidgetProvider.WIDGETINDEXCOLOR.
			if(pageItem.indexColor >= 0){
				view.setViewVisibility(R.id.widget_page_thumbnail_index_colorbar_ext, View.VISIBLE);
				int resID = pageItem.indexColor;
				view.setImageViewResource(R.id.widget_page_thumbnail_index_colorbar_ext, HomescreenWidgetProvider.WIDGETINDEXCOLOR[resID]);
			}else{
				view.setViewVisibility(R.id.widget_page_thumbnail_index_colorbar_ext, View.INVISIBLE);
			}
		} else {
			view.setViewVisibility(R.id.widget_home_page_index_ext, View.INVISIBLE);
			view.setViewVisibility(R.id.widget_page_thumbnail_index_colorbar_ext, View.INVISIBLE);
		}

		Intent fillInIntent = new Intent();
		fillInIntent.putExtra("path", pageItem.folderPath);
		fillInIntent.putExtra("name", pageItem.noteName);
		fillInIntent.putExtra("page", pageItem.pageIndex);
		fillInIntent.putExtra("isNewPage", isNewPage);

		// These extras are merged into the collection's pending intent template, so each row's tap
		// carries its own path, name and page.
		view.setOnClickFillInIntent(R.id.widget_page_button_ext, fillInIntent);

		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
		initPageItem();
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Clears m_pageItems and refills it; every return after the clear leaves the list empty, so
	 * the widget then shows no pages.
	 */
	private void initPageItem() {
		if ((m_pageItems != null)) {
			int initialCount = m_pageItems.size();
			for (int i = 0; i < m_pageItems.size(); i++) {
				// Stops the whole rebuild if the list size differs from the size seen at the
				// start.
				if ((initialCount != m_pageItems.size()) || (m_pageItems.size() == 0))
					return;

				WidgetHomePageItem pageItem = m_pageItems.get(i);
				if (pageItem != null)
				{
					try{
						if(pageItem.thumbnailBitmap != null)
						{
							// Old thumbnails are recycled before clear() drops the entries,
							// releasing their pixel memory at once.
							pageItem.thumbnailBitmap.recycle();
							pageItem.thumbnailBitmap = null;
						}
					}catch (NullPointerException e) {
						e.printStackTrace();
						Log.e(TAG, "error : pageItem.thumbnailBitmap is null");
					}
				}
			}

			m_pageItems.clear();
		}

		SpdInfoItem fileInfo = null;
		Bitmap pageBitmap = null;
		Bitmap pageBitmapResized = null;
		PageIndexManager pageIndexManager = null;
		String noteFilePath = null;

		//get selected note folder path, name
		String strFilePath =  HomescreenWidgetProvider.getSelectedNotePath(mContext, mAppWidgetId);
		String strFileName = HomescreenWidgetProvider.getSelectedNoteName(mContext, mAppWidgetId);

		try {
			SharedPreferences showStatePrep = mContext.getSharedPreferences("homeScreenWidgetShowState", Context.MODE_PRIVATE);
			// Spans are stored per widget id; when none are stored both read 0, which selects the
			// second query.
			int spanX = showStatePrep.getInt(String.valueOf(mAppWidgetId) + "spanX", 0);
			int spanY = showStatePrep.getInt(String.valueOf(mAppWidgetId) + "spanY", 0);
			if(spanX == 2 && spanY ==4)
			{
				fileInfo = DbManager.get(mContext, DbHelper.buildQuery(6, strFilePath + strFileName));
			}
			else
			{
				fileInfo = DbManager.get(mContext, DbHelper.buildQuery(3, strFilePath + strFileName));
			}
		} catch(IllegalStateException e){
			return;
		} catch (SecurityException e) {
			return ;
		}

		if ((fileInfo == null) || (fileInfo.m_bIsFolder) || (fileInfo.m_nInnerItemCount < 1)) {
			return;
		}

		// The stored count is pages plus one, e.g. a 5-page note stores 6, and it is written
		// before the lock check, so locked notes store it too.
		HomescreenWidgetProvider.setHomePageCount(mContext, mAppWidgetId, fileInfo.m_nInnerItemCount + 1);

		//locked notes show no pages
		if (fileInfo.m_bIsLocked) {
			return;
		}
		
		noteFilePath = strFilePath + strFileName;
		if (!FileInfo.getInstance().isValid(noteFilePath)) {
			return;
		}
		
		// The window starts at the widget's stored current page and spans getNumberInScreen()
		// pages.
		int firstPageIndex = HomescreenWidgetProvider.getCurrentPageIndex(mContext, mAppWidgetId);
		pageIndexManager = new PageIndexManager(mContext, noteFilePath, null);

		int numberOfWidgetPages = HomescreenWidgetProvider.getNumberInScreen();

		/* add widget page to page item list */
		for (int i = firstPageIndex; (i < fileInfo.m_nInnerItemCount) && (i < firstPageIndex + numberOfWidgetPages); i++) {

			// Pages run from firstPageIndex up to the last page or the window end, whichever comes
			// first: with 10 pages, a first index of 8 and 4 per screen, pages 8 and 9 are built.
			String filepath = ThumbDbManager.loadThumbnailPath(mContext, noteFilePath, i);
			int width = 0;
			int height = 0;

			try {
				// Cell size in pixels; each thumbnail is made exactly this wide and at most this
				// tall.
				width = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_page_grid_image_width);
				height = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_page_grid_image_height);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

			Bitmap tempBitmap = null;

			if ((filepath != null) && (!filepath.isEmpty())) {
				pageBitmap = BitmapFactory.decodeFile(filepath);
				if (pageBitmap != null) {

					if ((pageBitmap.getWidth() > pageBitmap.getHeight())) {
						// rotation 270deg
						Matrix mtx = new Matrix();
						mtx.postRotate(270);

						Bitmap rotatedBitmap = Bitmap.createBitmap(pageBitmap, 0, 0, pageBitmap.getWidth(), pageBitmap.getHeight(), mtx, true);

						if (rotatedBitmap != null) {
							// Scale to the cell width keeping the aspect ratio, then crop a
							// vertically centred band: a 300x600 rotated image into a 150x200 cell
							// gives showHeight 300 and yPos 50, keeping rows 50 to 249; a shorter
							// image is kept whole from the top.
							int showHeight = rotatedBitmap.getHeight()*width/rotatedBitmap.getWidth();
							int yPos = (showHeight - height)/2;

							tempBitmap = Bitmap.createScaledBitmap(rotatedBitmap, width, showHeight, true);
							rotatedBitmap.recycle();
							
							if( showHeight < height )
							{
								height = showHeight;
								yPos = 0;
							}
							
							pageBitmapResized = Bitmap.createBitmap(tempBitmap, 0, yPos, width, height);
						}
					} 
					else
					{
						// Portrait pages are scaled the same way but cropped from the top, not
						// centred.
						int showHeight = pageBitmap.getHeight()*width/pageBitmap.getWidth();
						
						tempBitmap = Bitmap.createScaledBitmap(pageBitmap, width, showHeight, true);
						
						if( showHeight < height )
						{
							height = showHeight;
						}
						pageBitmapResized = Bitmap.createBitmap(tempBitmap, 0, 0, width, height);
					}
				} else {
					//thumbnail file could not be decoded, use the default image
					pageBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.preview_page);	//default Image for thumbnail image in widget
					if (pageBitmap != null) {
						// The default image is cropped at cell size from its top-left corner
						// without scaling; showHeight only lowers height when the scaled height
						// would fall short of the cell.
						int showHeight = pageBitmap.getHeight()*width/pageBitmap.getWidth();
						if( showHeight < height )
						{
							height = showHeight;
						}
						pageBitmapResized = Bitmap.createBitmap(pageBitmap, 0, 0, width, height);
					}
				}
			} else {
				pageBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.preview_page);	//default Image for thumbnail image in widget
				if (pageBitmap != null) {
					int showHeight = pageBitmap.getHeight()*width/pageBitmap.getWidth();
					if( showHeight < height )
					{
						height = showHeight;
					}
					pageBitmapResized = Bitmap.createBitmap(pageBitmap, 0, 0, width, height);
				}
			}
			
			// The decoded source and the intermediate scaled copy are recycled; only
			// pageBitmapResized is kept by the item.
			if (pageBitmap != null) {
				if (pageBitmap != pageBitmapResized) {
					pageBitmap.recycle();
				}
				pageBitmap = null;
			}
			if(tempBitmap != null){
				if (tempBitmap != pageBitmapResized) {
					tempBitmap.recycle();
				}
				tempBitmap = null;
			}

			if (pageBitmapResized != null) {

				int colorIndex = -1;
				// Colour lookup happens only for pages that produced a thumbnail; a null, empty or
				// unknown colour leaves -1.
				String indexColorFromDB = pageIndexManager.getPageIndexColor(i);
				for(int nColorCount = 0; nColorCount < WIDGETINDEXCOLOR.length; nColorCount++){
					if(indexColorFromDB != null && !indexColorFromDB.isEmpty() 
							&& indexColorFromDB.equalsIgnoreCase(WIDGETINDEXCOLOR[nColorCount])){
						colorIndex = nColorCount;
						break;
					}
				}

				WidgetHomePageItem widgetHomeNoteItem = new WidgetHomePageItem(strFilePath, strFileName, i, pageBitmapResized, false, colorIndex);
				m_pageItems.add(widgetHomeNoteItem);
			}
		}

		if (pageIndexManager != null) {
			pageIndexManager.destruct();
		}

		// room left on screen: append the "add page" item
		if (fileInfo.m_nInnerItemCount - firstPageIndex < numberOfWidgetPages) {
			// The add entry takes the page count as its index, the position just after the last
			// page, and is added only when fewer than a full window of pages remains from
			// firstPageIndex.
			WidgetHomePageItem widgetHomeNoteItem = new WidgetHomePageItem(strFilePath, strFileName, fileInfo.m_nInnerItemCount, null, true, -1);

			m_pageItems.add(widgetHomeNoteItem);
		}
	}
}
