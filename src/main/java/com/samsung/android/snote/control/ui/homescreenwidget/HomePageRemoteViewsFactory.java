/*
 * Builds the home screen widget's grid of page tiles for the one note selected in a widget.
 * onDataSetChanged rebuilds m_pageItems: it looks up the note's record, decodes and crops
 * thumbnails for one row of pages starting at the widget's current page index, and appends an
 * add-page tile when that row reaches the last page. getViewAt then turns each item into a
 * RemoteViews with a page number, an optional color bar and a click fill-in intent. Both steps
 * read the note path and name from HomescreenWidgetProvider by mAppWidgetId. On devices with the
 * magazine feature, the note's page count chooses one of three layout variants, both for thumbnail
 * size and for view ids.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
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

/**
 *
 * @ingroup SNOTE
 * @defgroup HOMEPAGE_REMOTEVIEWS_FACTORY HomePageRemoteViewsFactory
 * Main Homescreen widget - page grid view of the selected note
 *
 */
public class HomePageRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private static final String TAG = "HomePageRemoteViewsFactory";
    /**
     * initPageItem matches page color names against these entries without regard to case.
     * getViewAt uses the matching position as an index into
     * HomescreenWidgetProvider.WIDGETINDEXCOLOR, so that array needs at least as many entries, in
     * the same order.
     */
    public static final String WIDGETINDEXCOLOR[] = {"color01", "color02", "color03", "color04", "color05",
            "color06", "color07", "color08", "color09", "color10", "color11", "color12"};

    /**
     *
     * @ingroup HOMEPAGE_REMOTEVIEWS_FACTORY
     * @defgroup WIDGET_HOME_PAGE_ITEM WidgetHomePageItem
     * Main Homescreen widget - structure class for page grid view icon (each item)
     *
     */
    static private class WidgetHomePageItem {
        public String folderPath;
        public String noteName;
        public int pageIndex;
        /**
         * Null marks the add-page tile, and getViewAt shows the add image instead. A non-null
         * bitmap belongs to this item and is recycled by the next initPageItem.
         */
        public Bitmap thumbnailBitmap;
        /**
         * True only for the trailing add-page tile, which hides the page number and the color bar.
         */
        boolean isAddPage;
        /**
         * Position in WIDGETINDEXCOLOR, or -1 when the page has no matching color; -1 hides the
         * color bar.
         */
        public int indexColor;

        public WidgetHomePageItem(String folderPath, String noteName, int pageIndex,
                Bitmap thumbnailBitmap, boolean isAddPage, int indexColor) {
            this.folderPath = folderPath;
            this.noteName = noteName;
            this.pageIndex = pageIndex;
            this.thumbnailBitmap = thumbnailBitmap;
            this.isAddPage = isAddPage;
            this.indexColor = indexColor;
        }
    }

    private final Context mContext;
    /**
     * Filled by initPageItem and read by getCount and getViewAt; the list is cleared and rebuilt
     * on every data change.
     */
    private final ArrayList<WidgetHomePageItem> m_pageItems = new ArrayList<WidgetHomePageItem>();
    /**
     * Key for every HomescreenWidgetProvider lookup of the selected note, page index and page
     * count.
     */
    private int mAppWidgetId = 0;
    /**
     * Page count of the note loaded last; on magazine devices it picks the thumbnail size variant.
     */
    private int page_count = 0;

    /**     
     * Creates the factory for the widget given in the intent
     *
     */
    public HomePageRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
        // If the intent has no widget id, INVALID_APPWIDGET_ID is kept and used as the lookup key.
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    /**
     * Get item count in grid view.
     *
     * @return int
     */
    @Override
    public int getCount() {
        // m_pageItems is final and set at construction, so this returns the list size, which is 0
        // before the first load or after a failed one.
        return m_pageItems == null ? 0 : m_pageItems.size();
    }

    /**
     * Get item's id in grid view
     *
     * @return long
     */
    @Override
    public long getItemId(int paramInt) {
        // The position doubles as the id; hasStableIds returns false because each rebuild can put
        // different pages at the same position.
        return paramInt;
    }

    /**
     * Get the loading view to display while the RemoteViewsAdapter to load is loading this view.
     *
     * @return RemoteViews
     */
    @Override
    public RemoteViews getLoadingView() {
        return new RemoteViews(mContext.getPackageName(), R.layout.homescreenwidget_empty_view);
    }

    /**
     * Get the RemoteViews appropriate for the data at the specified position
     *
     * @return RemoteViews
     */
    @Override
    public RemoteViews getViewAt(int paramInt) {
        // Stays null when the position is out of range, for example after a rebuild shrank the
        // list.
        RemoteViews localRemoteViews = null;
        if ((this.m_pageItems != null) && (this.m_pageItems.size() != 0)
                && (this.m_pageItems.size() > paramInt)) {
            // Default view ids, used when the magazine feature is absent or the note has three or
            // more pages.
            int widget_home_page_item = R.layout.homescreenwidget_page_item;
            int home_page_index_id = R.id.widget_home_page_index;
            int page_button_id = R.id.widget_page_button;
            int page_thumb_id = R.id.widget_page_thumbnail;
            int page_thumb_index_id = R.id.widget_page_thumbnail_index_colorbar;
            int page_thumb_add_id = R.id.widget_page_thumbnail_add;
            localRemoteViews = new RemoteViews(this.mContext.getPackageName(), widget_home_page_item);
            // Must give the same answer as the check in initPageItem, so that the chosen view ids
            // match the thumbnail size computed there.
            boolean hasMagazine = this.mContext.getPackageManager().hasSystemFeature(
                    "com.sec.feature.magazine.home");

            if (hasMagazine) {
                String noteFilePath = HomescreenWidgetProvider.getSelectedNotePath(this.mContext,
                        this.mAppWidgetId);
                String noteFileName = HomescreenWidgetProvider.getSelectedNoteName(this.mContext,
                        this.mAppWidgetId);
                SpdInfoItem spdItem = null;
                try {
                    // The same query as in initPageItem. If it throws, spdItem stays null and the
                    // switch below falls to the default layout.
                    spdItem = DbManager.get(this.mContext, DbHelper.buildQuery(3,
                            noteFilePath + noteFileName));
                } catch (IllegalStateException e) {
                } catch (SecurityException e) {
                }
                // Without note info the default layout is used
                switch (spdItem != null ? spdItem.m_nInnerItemCount : 0) {
                    // With a single page, the _1 view ids are targeted and only item_1 is shown.
                    // For example, a two-page note takes the next case and uses the _2 ids.
                    case 1:
                        home_page_index_id = R.id.widget_home_page_index_1;
                        page_button_id = R.id.widget_page_button_1;
                        page_thumb_id = R.id.widget_page_thumbnail_1;
                        page_thumb_index_id = R.id.widget_page_thumbnail_index_colorbar_1;
                        page_thumb_add_id = R.id.widget_page_thumbnail_add_1;
                        localRemoteViews.setViewVisibility(R.id.widget_home_page_item_3, View.GONE);
                        localRemoteViews.setViewVisibility(R.id.widget_home_page_item_2, View.GONE);
                        localRemoteViews.setViewVisibility(R.id.widget_home_page_item_1,
                                View.VISIBLE);
                        break;
                    case 2:
                        home_page_index_id = R.id.widget_home_page_index_2;
                        page_button_id = R.id.widget_page_button_2;
                        page_thumb_id = R.id.widget_page_thumbnail_2;
                        page_thumb_index_id = R.id.widget_page_thumbnail_index_colorbar_2;
                        page_thumb_add_id = R.id.widget_page_thumbnail_add_2;
                        localRemoteViews.setViewVisibility(R.id.widget_home_page_item_3, View.GONE);
                        localRemoteViews.setViewVisibility(R.id.widget_home_page_item_2,
                                View.VISIBLE);
                        localRemoteViews.setViewVisibility(R.id.widget_home_page_item_1, View.GONE);
                        break;
                    // Covers 0 (no record) and three or more pages: item_3 is shown with the
                    // default ids set above.
                    default:
                        localRemoteViews.setViewVisibility(R.id.widget_home_page_item_3,
                                View.VISIBLE);
                        localRemoteViews.setViewVisibility(R.id.widget_home_page_item_2, View.GONE);
                        localRemoteViews.setViewVisibility(R.id.widget_home_page_item_1, View.GONE);
                }
            }

            WidgetHomePageItem localWidgetHomeNoteItem = this.m_pageItems.get(paramInt);

            boolean isNewPage;

            // No thumbnail means this is the add-page tile. isNewPage tells the click target to
            // create a page rather than open one.
            if (localWidgetHomeNoteItem.thumbnailBitmap == null) {
                localRemoteViews.setViewVisibility(page_thumb_add_id, ImageView.VISIBLE);
                localRemoteViews.setImageViewResource(page_thumb_add_id,
                        R.drawable.main_preview_add_4x4);
                isNewPage = true;
            } else {
                isNewPage = false;
                localRemoteViews.setViewVisibility(page_thumb_add_id, ImageView.INVISIBLE);
                localRemoteViews.setImageViewBitmap(page_thumb_id,
                        localWidgetHomeNoteItem.thumbnailBitmap);
            }
            // The note name serves as the accessibility label of the whole tile.
            localRemoteViews.setContentDescription(page_button_id, localWidgetHomeNoteItem.noteName);

            if (!localWidgetHomeNoteItem.isAddPage) {
                localRemoteViews.setViewVisibility(home_page_index_id, View.VISIBLE);
                localRemoteViews.setTextColor(home_page_index_id, this.mContext.getResources()
                        .getColor(R.color.note_editpage_preview_item_text));
                // pageIndex counts from zero, so the first page shows "1".
                localRemoteViews.setTextViewText(home_page_index_id,
                        Integer.toString(localWidgetHomeNoteItem.pageIndex + 1));

                // indexColor was set by matching the page's color name in initPageItem; -1 hides
                // the bar.
                if (localWidgetHomeNoteItem.indexColor >= 0) {
                    localRemoteViews.setViewVisibility(page_thumb_index_id, View.VISIBLE);
                    int id = localWidgetHomeNoteItem.indexColor;
                    localRemoteViews.setImageViewResource(page_thumb_index_id,
                            HomescreenWidgetProvider.WIDGETINDEXCOLOR[id]);
                } else {
                    localRemoteViews.setViewVisibility(page_thumb_index_id, View.INVISIBLE);
                }
            } else {
                // The add-page tile has no page number or color.
                localRemoteViews.setViewVisibility(home_page_index_id, View.INVISIBLE);
                localRemoteViews.setViewVisibility(page_thumb_index_id, View.INVISIBLE);
            }
            // This fill-in intent is merged with the widget's click template; "page" is the
            // zero-based index, or the page count for the add tile.
            Intent localIntent = new Intent();
            localIntent.putExtra("path", localWidgetHomeNoteItem.folderPath);
            localIntent.putExtra("name", localWidgetHomeNoteItem.noteName);
            localIntent.putExtra("page", localWidgetHomeNoteItem.pageIndex);
            localIntent.putExtra("isNewPage", isNewPage);
            localRemoteViews.setOnClickFillInIntent(page_button_id, localIntent);
        }
        return localRemoteViews;
    }

    /**
     * Number of view types used by the grid view items.
     *
     * @return int
     */
    @Override
    public int getViewTypeCount() {
        // All tiles share one layout; the page-count variants are toggled inside it with
        // visibility.
        return 1;
    }

    /**
     * True if the same id always refers to the same object.
     *
     * @return boolean
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Called when your factory is first constructed. The same factory may be shared across
     * multiple RemoteViewAdapters depending on the intent passed.
     *
     */
    @Override
    public void onCreate() {

    }

    /**
     * Called when notifyDataSetChanged() is triggered on the remote
     * adapter. Load icon data here.
     *
     */
    @Override
    public void onDataSetChanged() {
        // Runs when the host asks for a refresh; getCount and getViewAt then read the rebuilt
        // list.
        initPageItem();
    }

    /**
     * Called when the last RemoteViewsAdapter that is associated with this factory is unbound.
     *
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Load icon data
     *
     */
    private void initPageItem()

    {
        // Must agree with the check in getViewAt, since the thumbnail size here has to fit the
        // view ids chosen there.
        boolean hasMagazine = this.mContext.getPackageManager().hasSystemFeature(
                "com.sec.feature.magazine.home");
        WidgetHomePageItem localNoteHomeItem;
        Bitmap thumbnailBitmapTmp = null;

        if (this.m_pageItems != null) {
            // N is the size before recycling. The loop stops early if the list changes size or is
            // empty, so it never indexes past a list that changed meanwhile.
            int N = this.m_pageItems.size();
            for (int i = 0; i < this.m_pageItems.size(); i++) {
                if ((N != this.m_pageItems.size()) || (this.m_pageItems.size() == 0)) {
                    return;
                }
                localNoteHomeItem = this.m_pageItems.get(i);
                if (localNoteHomeItem != null) {
                    try {
                        if (localNoteHomeItem.thumbnailBitmap != null) {
                            // Thumbnails are released before the list is cleared, because items
                            // own their bitmaps.
                            localNoteHomeItem.thumbnailBitmap.recycle();
                            localNoteHomeItem.thumbnailBitmap = null;
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Log.e(TAG, "error : pageItem.thumbnailBitmap is null");
                    }
                }
            }
            // From here on, any early return leaves an empty grid, so getCount returns 0.
            this.m_pageItems.clear();
        }

        // Same note lookup by widget id as in getViewAt.
        String noteFilePath = HomescreenWidgetProvider.getSelectedNotePath(this.mContext,
                this.mAppWidgetId);
        String noteFileName = HomescreenWidgetProvider.getSelectedNoteName(this.mContext,
                this.mAppWidgetId);
        SpdInfoItem spdItem = null;
        try {
            spdItem = DbManager.get(this.mContext, DbHelper.buildQuery(3, noteFilePath
                    + noteFileName));
        } catch (IllegalStateException e) {
            // A failed query ends the rebuild with an empty list.
            return;
        } catch (SecurityException e) {
            return;
        }
        // Missing records, folders and notes without pages produce no tiles.
        if ((spdItem == null) || (spdItem.m_bIsFolder) || (spdItem.m_nInnerItemCount < 1)) {
            return;
        }

        // Stores the page count plus one, so five pages gives 6. It is stored before the lock
        // check, so a locked note still records its count but shows no tiles.
        HomescreenWidgetProvider.setHomePageCount(this.mContext, this.mAppWidgetId,
                spdItem.m_nInnerItemCount + 1);
        if (spdItem.m_bIsLocked) {
            return;
        }

        // The same full name as in the query, used for the thumbnail lookup and for the page
        // colors.
        String fullName = new StringBuilder().append(noteFilePath).append(noteFileName).toString();
        FileInfo fileInfo = FileInfo.getInstance();
        if (fileInfo.isValid(fullName)) {
            // First page of the visible row; the loop below starts here.
            int pageIndex = HomescreenWidgetProvider.getCurrentPageIndex(this.mContext,
                    this.mAppWidgetId);

            page_count = spdItem.m_nInnerItemCount;
            PageIndexManager pageIndexManager = new PageIndexManager(this.mContext, fullName, null);

            // Upper bound on page tiles per rebuild.
            int numberInRow = HomescreenWidgetProvider.getNumberInScreen();
            int thumbnailWidth = 0;
            int thumbnailHeight = 0;

            // Sizes here match the view variants in getViewAt: 1 or 2 pages on magazine devices
            // use their own dimensions, and every other case uses the standard grid size. If a
            // dimension is missing, both sizes stay 0.
            try {
                if (hasMagazine) {
                    switch (page_count) {
                        case 1:
                            thumbnailWidth = this.mContext
                                    .getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.magazine_widget_home_page_grid_image_width_1);
                            thumbnailHeight = this.mContext
                                    .getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.magazine_widget_home_page_grid_image_height_1);
                            break;
                        case 2:
                            thumbnailWidth = this.mContext
                                    .getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.magazine_widget_home_page_grid_image_width_2);
                            thumbnailHeight = this.mContext
                                    .getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.magazine_widget_home_page_grid_image_height_2);
                            break;
                        default:
                            thumbnailWidth = this.mContext
                                    .getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.widget_home_page_grid_image_width);
                            thumbnailHeight = this.mContext
                                    .getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.widget_home_page_grid_image_height);
                            break;
                    }
                } else {
                    thumbnailWidth = this.mContext.getResources().getDimensionPixelSize(
                            R.dimen.widget_home_page_grid_image_width);
                    thumbnailHeight = this.mContext.getResources().getDimensionPixelSize(
                            R.dimen.widget_home_page_grid_image_height);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            // Visits at most numberInRow pages and never passes the last page. For example, with 5
            // pages, pageIndex 3 and 4 per row, only pages 3 and 4 are loaded.
            for (int i = pageIndex; (i < spdItem.m_nInnerItemCount) && (i < pageIndex + numberInRow); i++) {
                String imagePath = ThumbDbManager.loadThumbnailPath(this.mContext, fullName, i);
                Bitmap bitmapFull = null;
                Bitmap bitmapScaled = null;

                // No stored thumbnail: the preview_page drawable is cropped from its top-left
                // corner instead.
                if ((imagePath == null) || imagePath.isEmpty()) {
                    bitmapFull = BitmapFactory.decodeResource(this.mContext.getResources(),
                            R.drawable.preview_page);
                    if (bitmapFull != null) {
                        // Height that keeps the aspect ratio at thumbnailWidth. thumbnailHeight is
                        // lowered to it when the image would be too short, and the lower value
                        // then holds for the rest of the row.
                        int scaledHeight = bitmapFull.getHeight() * thumbnailWidth
                                / bitmapFull.getWidth();
                        if (scaledHeight < thumbnailHeight) {
                            thumbnailHeight = scaledHeight;
                        }
                        thumbnailBitmapTmp = Bitmap.createBitmap(bitmapFull, 0, 0, thumbnailWidth,
                                thumbnailHeight);
                    }
                } else {
                    bitmapFull = BitmapFactory.decodeFile(imagePath);
                    if (bitmapFull != null) {
                        // Wider-than-tall thumbnails are turned by 270 degrees so that they fill
                        // the portrait tile.
                        if (bitmapFull.getWidth() > bitmapFull.getHeight()) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(270.0f);

                            Bitmap rotateBitmap = Bitmap.createBitmap(bitmapFull, 0, 0,
                                    bitmapFull.getWidth(), bitmapFull.getHeight(), matrix, true);
                            if (rotateBitmap != null) {
                                // Scales to the tile width and crops the middle vertically. For
                                // example, a rotated 600x800 image at width 300 becomes 300x400;
                                // with a tile height of 350, thumbY is (400-350)/2 = 25.
                                int scaledHeight = rotateBitmap.getHeight() * thumbnailWidth
                                        / rotateBitmap.getWidth();
                                int thumbY = (scaledHeight - thumbnailHeight) / 2;

                                bitmapScaled = Bitmap.createScaledBitmap(rotateBitmap,
                                        thumbnailWidth, scaledHeight, true);
                                // The rotated copy is needed only for scaling and is freed at
                                // once.
                                rotateBitmap.recycle();
                                // When the scaled image is shorter than the tile, the crop starts
                                // at the top and uses the image's full height.
                                if (scaledHeight < thumbnailHeight) {
                                    thumbY = 0;
                                    thumbnailHeight = scaledHeight;
                                }
                                thumbnailBitmapTmp = Bitmap.createBitmap(bitmapScaled, 0, thumbY,
                                        thumbnailWidth, thumbnailHeight);
                            }
                        } else {
                            // Portrait thumbnails are scaled to the tile width and cropped from
                            // the top. For example, 400x1000 at width 200 becomes 200x500 before
                            // cropping.
                            int scaledHeight = bitmapFull.getHeight() * thumbnailWidth
                                    / bitmapFull.getWidth();
                            bitmapScaled = Bitmap.createScaledBitmap(bitmapFull, thumbnailWidth,
                                    scaledHeight, true);

                            if (scaledHeight < thumbnailHeight) {
                                thumbnailHeight = scaledHeight;
                            }
                            thumbnailBitmapTmp = Bitmap.createBitmap(bitmapScaled, 0, 0,
                                    thumbnailWidth, thumbnailHeight);
                        }
                    } else {
                        // The thumbnail file could not be decoded, so the same drawable fallback
                        // is used as when there is no path.
                        bitmapFull = BitmapFactory.decodeResource(this.mContext.getResources(),
                                R.drawable.preview_page);
                        if (bitmapFull != null) {
                            int scaledHeight = bitmapFull.getHeight() * thumbnailWidth
                                    / bitmapFull.getWidth();
                            if (scaledHeight < thumbnailHeight) {
                                thumbnailHeight = scaledHeight;
                            }
                            thumbnailBitmapTmp = Bitmap.createBitmap(bitmapFull, 0, 0,
                                    thumbnailWidth, thumbnailHeight);
                        }
                    }
                }

                // Intermediate bitmaps are recycled; only the cropped result is kept in the item.
                if ((bitmapFull != null) && (bitmapFull != thumbnailBitmapTmp)) {
                    bitmapFull.recycle();
                }

                if ((bitmapScaled != null) && (bitmapScaled != thumbnailBitmapTmp)) {
                    bitmapScaled.recycle();
                }

                // Only pages whose thumbnail could be built get a tile.
                if (thumbnailBitmapTmp != null) {
                    int indexColor = -1;
                    // Page colors come from the PageIndexManager for this note. A null, empty or
                    // unknown name leaves indexColor at -1.
                    String colorName = pageIndexManager.getPageIndexColor(i);
                    for (int j = 0; j < HomePageRemoteViewsFactory.WIDGETINDEXCOLOR.length; j++) {
                        if ((colorName != null) && !colorName.isEmpty()
                                && colorName.equalsIgnoreCase(WIDGETINDEXCOLOR[j])) {
                            indexColor = j;
                            break;
                        }
                    }

                    // isAddPage is false for real pages; i is the zero-based page index shown as
                    // i+1.
                    localNoteHomeItem = new WidgetHomePageItem(noteFilePath, noteFileName, i,
                            thumbnailBitmapTmp, false, indexColor);
                    this.m_pageItems.add(localNoteHomeItem);
                }
            }

            if (pageIndexManager != null) {
                // Released once every page in the row has been read.
                pageIndexManager.destruct();
            }

            // Adds the add-page tile when the row has room after the last page. For example, with
            // 5 pages, pageIndex 3 and 4 per row, 5-3 = 2 < 4, so a tile with index 5, no bitmap
            // and isAddPage true follows pages 3 and 4.
            if ((spdItem.m_nInnerItemCount - pageIndex) < numberInRow) {
                localNoteHomeItem = new WidgetHomePageItem(noteFilePath, noteFileName,
                        spdItem.m_nInnerItemCount, null, true, -1);
                this.m_pageItems.add(localNoteHomeItem);
            }
        }
    }
}
