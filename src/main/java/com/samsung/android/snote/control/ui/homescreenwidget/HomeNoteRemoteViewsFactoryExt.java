/*
 * Builds the rows of a home-screen widget list that shows the note currently selected for one
 * widget instance. Each refresh calls onDataSetChanged, which runs initNoteItem: it frees old
 * custom cover bitmaps, reads the first few database entries, picks the one at the widget's
 * current note index, and works out its cover drawable, title colour and date. It then broadcasts
 * that selection. getCount and getViewAt read the shared m_noteItems list that initNoteItem last
 * built. getViewAt turns each stored item into RemoteViews with scaled, cropped cover images, lock
 * and personal icons, and a click fill-in intent.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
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

public class HomeNoteRemoteViewsFactoryExt implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Caps how many query rows are scanned, not how many items are shown, so a selected note index
     * of five or more finds nothing.
     */
    private static final int MAX_HOME_NOTE_COUNT = 5;

    /**
     * One note as shown in the widget; coverResId and titleFontColor are resource ids, and
     * customCoverBitmap is recycled by the next initNoteItem call.
     */
    private static class WidgetHomeNoteItem {
        public String folderPath;
        public String noteName;
        public String filePath;
        public String noteCoverDate;
        public boolean lock;
        public int coverResId;
        public int titleFontColor;
        public Bitmap customCoverBitmap;
        
        public WidgetHomeNoteItem(String _folderPath, String _noteName, String _filePath, String _date, boolean _lock, int _coverResId, int _titleFontColor, Bitmap customCoverBitmap)
        {
            folderPath = _folderPath;
            noteName = _noteName;
            filePath = _filePath;
            noteCoverDate = _date;
            lock = _lock;
            coverResId = _coverResId;
            titleFontColor = _titleFontColor;
            this.customCoverBitmap = customCoverBitmap;
        }
    }
    
    private final Context mContext;
    /**
     * Holds at most one item, because the loop in initNoteItem breaks at the first note after the
     * selected one has been added.
     */
    private final ArrayList<WidgetHomeNoteItem> m_noteItems = new ArrayList<WidgetHomeNoteItem>();
    /**
     * Read from the binding intent with a default of 0; used to look up this widget's current note
     * index and sent back in the selection broadcast.
     */
    private int mAppWidgetId = 0;

    public HomeNoteRemoteViewsFactoryExt(Context context, Intent intent) {
        this.mContext = context;
        this.mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
    }

    @Override
    public void onCreate() {
    }
    
    @Override
    public void onDataSetChanged() {
    	// getCount and getViewAt see the rebuilt list only after this returns.
    	initNoteItem();
    }

    @Override
    public void onDestroy() {
    }
    
    // Home Note Count
	@Override
    public int getCount() {
		// In practice this is 0 or 1, since initNoteItem adds at most one entry.
		return (m_noteItems == null) ? 0 : m_noteItems.size();
    }
    
    // View 
    @Override
    public RemoteViews getViewAt(int paramInt) {
       	RemoteViews rv = null;
       	if (m_noteItems == null || m_noteItems.size() == 0)
    		return rv;
       	
       	// A position past the end, such as 1 when one item exists, yields null rather than an
       	// exception.
       	if(m_noteItems.size() <= paramInt)
       		return rv;
        
    	WidgetHomeNoteItem noteItem = m_noteItems.get(paramInt);
    	
        rv = new RemoteViews(this.mContext.getPackageName(), R.layout.homescreenwidget_home_note_item_ext);
        if(noteItem.lock)
        {
        	rv.setViewVisibility(R.id.widget_home_lock_icon_ext, View.VISIBLE);
        }
        else
        {
        	rv.setViewVisibility(R.id.widget_home_lock_icon_ext, View.INVISIBLE);
        }
        // The icon colour follows the cover group: group 1 uses the black personal icon, group 2
        // the white one, and group 0 keeps the default personal page icon.
        if (SecretService.isSecretDir(mContext, noteItem.filePath)) {
            rv.setViewVisibility(R.id.widget_home_personal_icon_ext, View.VISIBLE);
            int resId = R.drawable.snote_ic_black_personal_page;
            
            switch (getCoverIconGroup(noteItem.coverResId)) {
            case 1:
                resId = R.drawable.snote_ic_black_personal;
                break;
            case 2:
                resId = R.drawable.snote_ic_white_personal;
                break;
            }
            rv.setImageViewResource(R.id.widget_home_personal_icon_ext, resId);
        } else {
        	rv.setViewVisibility(R.id.widget_home_personal_icon_ext, View.INVISIBLE);
        }
               
        // Cover/Cover Shadow Item Size
        Bitmap resizedCoverImage = null;
        int  resizedImageWidth = 0;
        int  resizedImageHeight = 0;
        int  cutImageHeight = 0;
        // The first two sizes are the full grid cell, and cutImageHeight is how many rows from the
        // top are kept after scaling.
        try
        {
        	resizedImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_note_grid_column_width_ext);
        	resizedImageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_note_grid_column_height_ext);
        	cutImageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_note_grid_image_height_ext);
        }
        catch (Resources.NotFoundException e) 
        {
			e.printStackTrace();
		}
        
        // Cover Shadow
        Bitmap resizedImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.widget_book_shadow);
        if (resizedImage != null) 
        {
        	// The shadow is scaled to the full cell and then cropped from the top, so a cell of
        	// 200x300 with a cut height of 250 shows rows 0 to 249.
        	resizedCoverImage = Bitmap.createScaledBitmap(resizedImage, resizedImageWidth, resizedImageHeight, true);
            resizedImage.recycle();
            if (resizedCoverImage != null) 
            {
                Bitmap cutImage = Bitmap.createBitmap(resizedCoverImage, 0, 0, resizedCoverImage.getWidth(), cutImageHeight);
                resizedCoverImage.recycle();
                rv.setImageViewBitmap(R.id.widget_home_note_cover_shadow_ext, cutImage);
            }
        }
        
        // Cover 
        resizedImage = BitmapFactory.decodeResource(mContext.getResources(), noteItem.coverResId);
        if (resizedImage != null) 
        {
        	resizedCoverImage = Bitmap.createScaledBitmap(resizedImage, resizedImageWidth, resizedImageHeight, true);
            resizedImage.recycle();
        	if (resizedCoverImage != null) 
        	{
	            Bitmap cutImage = Bitmap.createBitmap(resizedCoverImage, 0, 0, resizedCoverImage.getWidth(), cutImageHeight);
	            resizedCoverImage.recycle();
	            rv.setImageViewBitmap(R.id.widget_home_note_cover_ext, cutImage);
        	}
        }
        
        // Custom Image
        if (noteItem.customCoverBitmap != null) {
        	int wResId = 0;
            try
            {
                wResId = mContext.getResources().getDimensionPixelSize(R.dimen.widget_home_custom_note_image_width);
            }
            catch (Resources.NotFoundException e) 
            {
				e.printStackTrace();
			}
            // Keeps the thumbnail's aspect ratio at a fixed width, using integer math: a width of
            // 120 and a 400x600 thumbnail give 120*600/400 = 180.
            int hResId = wResId * noteItem.customCoverBitmap.getHeight() / noteItem.customCoverBitmap.getWidth();
            resizedImage = Bitmap.createScaledBitmap(noteItem.customCoverBitmap, wResId, hResId, true);
            rv.setImageViewBitmap(R.id.widget_home_note_cover_custom_ext, resizedImage);
            rv.setViewVisibility(R.id.widget_home_note_cover_custom_ext, View.VISIBLE);
        }
        else 
        {
        	rv.setViewVisibility(R.id.widget_home_note_cover_custom_ext, View.INVISIBLE);
        }
        
        rv.setContentDescription(R.id.widget_home_note_button_ext, noteItem.noteName);
        // The title and the date share the colour picked by getTitleFontColor, resolved here from
        // a colour resource id.
        rv.setTextColor(R.id.widget_home_note_title_ext, this.mContext.getResources().getColor(noteItem.titleFontColor));
        rv.setTextViewText(R.id.widget_home_note_title_ext, noteItem.noteName);
        rv.setTextColor(R.id.widget_home_note_title_date_ext, this.mContext.getResources().getColor(noteItem.titleFontColor));
        rv.setTextViewText(R.id.widget_home_note_title_date_ext, noteItem.noteCoverDate);
        Intent fillInIntent = new Intent();
        // The folder path and the file name with ".spd" re-added are merged by the widget host
        // into the collection's click template.
        fillInIntent.putExtra("path", noteItem.folderPath);
        fillInIntent.putExtra("name", noteItem.noteName+".spd");
        rv.setOnClickFillInIntent(R.id.widget_home_note_button_ext, fillInIntent);
        return rv;
    }
    
    @Override
    public RemoteViews getLoadingView() {
        // Shown by the host while a row from getViewAt is not ready.
        return new RemoteViews(this.mContext.getPackageName(), R.layout.homescreenwidget_empty_view);
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the same layout, so there is one view type.
        return  1;
    }

    @Override
    public long getItemId(int paramInt) {
        // Ids are positions; they are not stable because the list is rebuilt on each refresh.
        return paramInt;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private void initNoteItem()
    {
    	int coverResId = R.drawable.thumbnail_drawing_01;
    	if(m_noteItems != null)
    	{
	    	// The loop stops early if the list changes length while the old custom cover bitmaps
	    	// are being recycled.
	    	int N = m_noteItems.size();
	    	for(int i = 0; i<m_noteItems.size(); i++)
	    	{
	    		if(N != m_noteItems.size())
	    			return;
	    		
	    		WidgetHomeNoteItem noteItem = m_noteItems.get(i);
	    		if(noteItem != null)
	    		{
	    			if (noteItem.customCoverBitmap != null) {
	    				noteItem.customCoverBitmap.recycle();
	    				noteItem.customCoverBitmap = null;
	                }
	    		}
	    	}
    		m_noteItems.clear();
    	}
    	
    	// The selected note index refers to positions in this sorted result.
    	ArrayList<SpdInfoItem> list = DbManager.getList(mContext,
                DbHelper.buildQuery(5, Common.PATH_FULL_ROOT_NAME),
                DbHelper.buildSortQuery(1, 0, 0));
        // This TypedArray is recycled on both return paths below.
        TypedArray coverImageArr = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
		if (list != null) 
		{
			int size = list.size();
            if(size > MAX_HOME_NOTE_COUNT) 
            { 
            	size = MAX_HOME_NOTE_COUNT;
            }
            
            int i;
            SpdInfoItem item;
            boolean isHelpNoteApp = false;
            boolean isTopNote = false;
			for (i = 0; i < size; i++)
			{
				item = list.get(i);
				if (!item.m_bIsFolder)
				{
					// help note cover type
					if (item.m_nCoverType == 9)
					{
						isHelpNoteApp = true;
                        continue;
					}
					// Once the selected note has been added, the next ordinary note ends the scan.
					if (isTopNote)
					{
                        break;
					}
                    
                    // With no help note, row i must equal the current index. When row 0 is a help
                    // note and the index is 2, row 3 matches because 3 - 1 = 2.
                    if((!isHelpNoteApp && i == HomescreenWidgetProvider.getCurrentNoteIndex(mContext, mAppWidgetId))
                    || (isHelpNoteApp && (i - 1) == HomescreenWidgetProvider.getCurrentNoteIndex(mContext, mAppWidgetId)))
                    {
                    	isTopNote = true;
	                    Bitmap customCoverBitmap = null;
		                // Type 0 takes the default cover. Type 1 uses the stored thumbnail and
		                // falls back to the default if the file cannot be decoded. Other types map
		                // to array slot type - 10, so type 12 reads slot 2.
		                if (item.m_nCoverType == 0) {
		                    coverResId = R.drawable.thumbnail_drawing_01;
		                }
		                else if (item.m_nCoverType == 1) {
		                    coverResId = R.drawable.widget_book_user_edit_cover_white;
		                    customCoverBitmap = BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(mContext, item.m_strFilePath, -1));
		                    if (customCoverBitmap == null) {
		                        coverResId = R.drawable.thumbnail_drawing_01;
		                    }
		                }
		                else
		                {
		                	int idx = item.m_nCoverType - 10;
		                	// An out-of-range type keeps the current coverResId, which is still
		                	// the default thumbnail_drawing_01.
		                	if(idx >= 0 && idx < coverImageArr.length())
		                	{
		                		// A slot that holds no resource returns 0, which lies below the
		                		// accepted range and so falls back to the default.
		                		coverResId = coverImageArr.getResourceId(idx, 0);
		                		// accept only drawable ids within the thumbnail cover range
		                		if(coverResId < 2130838727 || coverResId > 2130838736)
		                		{
		                			coverResId = R.drawable.thumbnail_drawing_01;
		                		}
		                	}
		                }
		                
		                // Assumes the stored name contains ".spd"; the text from the last
		                // occurrence on is removed to give the title.
		                String NoteName = item.m_strName.substring(0, item.m_strName.lastIndexOf(".spd"));
		                int titleFontColor = getTitleFontColor(coverResId);
		                Date date = new Date(item.m_nModifiedTime);
		                // Uses the device's locale date format; the cast requires the returned
		                // format to be a SimpleDateFormat.
		                SimpleDateFormat dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(mContext);
		                String strDate = dateFormat.format(date);
		                WidgetHomeNoteItem noteItem = new WidgetHomeNoteItem(item.m_strFolderPath, NoteName, item.m_strFilePath, strDate, item.m_bIsLocked, coverResId, titleFontColor, customCoverBitmap);
		                m_noteItems.add(noteItem);
	                }
				}
			}
			
			coverImageArr.recycle();
			
			if(m_noteItems != null && m_noteItems.size() > 0)
			{
				// Tells receivers which note this widget now shows; the cover id and the lock
				// state are sent as strings.
				Intent actionIntent = new Intent("android.intent.action.snote.WIDGET_SELECT_HOME_NOTE");
				try 
				{
					actionIntent.putExtra("path", m_noteItems.get(0).folderPath);
					actionIntent.putExtra("name", m_noteItems.get(0).noteName);
					actionIntent.putExtra("coverid", String.valueOf(m_noteItems.get(0).coverResId));
					actionIntent.putExtra("locked", String.valueOf(m_noteItems.get(0).lock));
					actionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				} 
				catch (IndexOutOfBoundsException e) 
				{
					e.printStackTrace();
				}
				mContext.sendBroadcast(actionIntent);
			}
			return;
		}
		coverImageArr.recycle();
    }

    /**
     * Splits covers so getViewAt can choose the black (1) or white (2) personal icon; any cover
     * not listed returns 0.
     */
    private int getCoverIconGroup(int resid) {
        int result = 0;

        switch (resid) {
        case R.drawable.book_user_edit_cover_white:
        case R.drawable.widget_book_user_edit_cover_white:
        case R.drawable.thumbnail_drawing_02:
        case R.drawable.thumbnail_schedule_01:
        case R.drawable.thumbnail_schedule_02:
        case R.drawable.thumbnail_schedule_03:
        case R.drawable.thumbnail_simplenote_06:
            result = 1;
            break;

        case R.drawable.thumbnail_drawing_01:
        case R.drawable.thumbnail_simplenote_02:
        case R.drawable.thumbnail_simplenote_05:
        case R.drawable.thumbnail_typography_02:
            result = 2;
            break;
        }

        return result;
    }
    
    /**
     * Returns a colour resource id, not a colour value; covers not listed get colorlist_ffffff.
     */
    public int getTitleFontColor(int NoteCover)
    {
		int titleFontColor = R.color.colorlist_ffffff;
		switch(NoteCover)
		{
			case R.drawable.thumbnail_typography_02:
			{
				titleFontColor = R.color.colorlist_fafafa;
			}
			break;
			case R.drawable.thumbnail_drawing_02:
			case R.drawable.thumbnail_schedule_02:
			case R.drawable.thumbnail_simplenote_02:
			case R.drawable.thumbnail_simplenote_05:
			{
				titleFontColor = R.color.colorlist_fafafa;
			}
			break;
			case R.drawable.thumbnail_drawing_01:
			{
				titleFontColor = R.color.colorlist_dcb149;
			}
			break;
			case R.drawable.thumbnail_schedule_01:
			case R.drawable.thumbnail_schedule_03:
			{
				titleFontColor = R.color.colorlist_353535;
			}
			break;
			case R.drawable.thumbnail_simplenote_06:
			case R.drawable.widget_book_user_edit_cover_white: 
			{
				titleFontColor = R.color.colorlist_111111;
			}
			break;
		}
		return titleFontColor;
	}
}
