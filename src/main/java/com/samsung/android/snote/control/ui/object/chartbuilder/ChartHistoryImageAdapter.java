/*
 * Supplies chart-history thumbnails to a grid. The row count comes from the history manager's
 * cursor. Bitmaps come from an in-memory cache keyed by position, and on a miss they are decoded
 * from the cursor's thumbnail blob. The constructor preloads thumbnails from position 0 upward
 * until their summed size reaches the cache budget, handing each one to a CacheBitmapRunnable on
 * the thread pool. getView reuses rows through a view holder and calls getItem only after
 * checkCursorMovable(position); getItem reads the blob at the cursor's current row.
 */
package com.samsung.android.snote.control.ui.object.chartbuilder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.object.chartbuilder.CacheBitmapRunnable;
import com.samsung.android.snote.control.core.object.chartbuilder.ChartHistoryManager;
import com.samsung.android.snote.control.core.object.chartbuilder.ImageCacheChartHistory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ChartHistoryImageAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;

    private final ImageCacheChartHistory mImageCache;

    /**
     * Four core threads, at most 40, and idle threads, the core ones too, end after 5 seconds. The
     * work queue is an unbounded LinkedBlockingQueue, so tasks wait behind the core threads instead
     * of starting new ones.
     */
    private final ThreadPoolExecutor mThreadExecutor;

    private final ChartHistoryManager mHistoryManager;
    
    /**
     * Holds the ImageView of an inflated row and is stored as the row's tag, so a recycled row
     * skips findViewById.
     */
    static class HistoryImageViewHolder {
        ImageView historyImageView;
    }

    public ChartHistoryImageAdapter(Context context, ChartHistoryManager historyManager) {
        this.mHistoryManager = historyManager;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageCache = new ImageCacheChartHistory();
        mThreadExecutor = new ThreadPoolExecutor(4, 40, 5, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        mThreadExecutor.allowCoreThreadTimeOut(true);
        // Preloading reads the cursor during construction, so the manager's cursor must already be
        // initialised; ChartHistoryViewManager calls initDbCursor before building this adapter.
        preloadBitmapCache();
    }

    @Override
    public int getCount() {
        return this.mHistoryManager.getCursorCount();
    }

    private void preloadBitmapCache() {
        // The loop adds up whatever setBitmap returns for each thumbnail and stops once the total
        // reaches this budget. For example, with a budget of 102400 and 30000 per thumbnail, the
        // totals run 30000, 60000, 90000, 120000, so positions 0 to 3 are queued.
        int cacheSize = ImageCacheChartHistory.sCacheSize * 1024;
        int mapCacheCalculate = 0;
        int position = 0;
        while (mapCacheCalculate < cacheSize) {
            Log.d(this, "preloadBitmapToCache(), position :" + position);
            // Ends early when the cursor has no row at this position, so a short history preloads
            // everything it has.
            if (!this.mHistoryManager.moveCursor(position)) {
                break;
            }

            CacheBitmapRunnable cacheRunnable = new CacheBitmapRunnable(mImageCache);
            byte[] byteThumbnail = this.mHistoryManager
                    .getBlobFromCursor("chart_history_thumbnail");
            cacheRunnable.setPosition(position);
            // This setBitmap overload takes the raw blob bytes. getItem instead passes an already
            // decoded Bitmap.
            mapCacheCalculate += cacheRunnable.setBitmap(byteThumbnail);
            
            this.mThreadExecutor.execute(cacheRunnable);
            position++;
        }
        Log.d(this, "preloadBitmapToCache(), position :" + position);
    } 

    @Override
    public Object getItem(int position) {
        // Cache keys are the decimal string of the position, for example "7".
        Bitmap bitmapThumbnail = this.mImageCache.getBitmapFromMemCache(Integer.toString(position));
        if (bitmapThumbnail != null) {
            Log.d("ChartHistoryImageAdapter", "Loaded from imageCache, position :" + position);
        } else {
            // On a cache miss the blob is decoded right here so the caller gets a bitmap now. A
            // runnable is also queued to store it in the cache for later calls.
            CacheBitmapRunnable cacheRunnable = new CacheBitmapRunnable(mImageCache);
            Log.d(this, "not cached item, position :" + position);
            byte[] byteThumbnail = this.mHistoryManager
                    .getBlobFromCursor("chart_history_thumbnail");
            bitmapThumbnail = CacheBitmapRunnable.deserializeBitmapFromByteArray(byteThumbnail);
            
            cacheRunnable.setPosition(position);
            cacheRunnable.setBitmap(bitmapThumbnail);
            
            this.mThreadExecutor.execute(cacheRunnable);
        }
        return bitmapThumbnail;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryImageViewHolder imageviewHolder;
        Log.d(this, "getView position:" + position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chart_history_image_item, parent, false);
            imageviewHolder = new HistoryImageViewHolder();
            imageviewHolder.historyImageView = (ImageView) convertView.findViewById(R.id.gridimage);
            convertView.setTag(imageviewHolder);
        } else {
            imageviewHolder = (HistoryImageViewHolder) convertView.getTag();
        }

        
        // When the position is not reachable, the row is returned unchanged, so a recycled view
        // keeps whatever image it showed before.
        if (this.mHistoryManager.checkCursorMovable(position)) {
            Bitmap bitmap = (Bitmap) getItem(position);
            imageviewHolder.historyImageView.setImageBitmap(bitmap);
        } else {
            Log.d(this, "getView position:" + position);
        }
        return convertView;
    }

}
