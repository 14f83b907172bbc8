/*
 * Grid adapter that shows chart history thumbnails, stored as blobs in a ChartCursor. Construction
 * preloads thumbnails into a BitmapCache through a thread pool until their byte size reaches the
 * cache limit. getView moves the cursor to the row, then getItem returns the cached bitmap or
 * decodes the blob at the cursor's current row and queues it for caching. getItem therefore relies
 * on getView having positioned the cursor first.
 */
package com.samsung.android.snote.control.ui.object.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.chart.BitmapCache;
import com.samsung.android.snote.control.core.clipboard.chart.BitmapLoadTask;
import com.samsung.android.snote.control.core.clipboard.chart.ChartCursor;
import com.samsung.android.snote.library.log.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ChartHistoryAdapter extends BaseAdapter {
    private final BitmapCache imageCache;
    private final LayoutInflater inflater;
    private final ChartCursor mData;
    /**
     * The pool has 4 core and 40 maximum threads, a 5-second idle timeout and an unbounded queue;
     * with an unbounded queue it does not grow beyond its 4 core threads, and
     * allowCoreThreadTimeOut lets even those end when idle.
     */
    private final ThreadPoolExecutor pool;

    public ChartHistoryAdapter(Context context, ChartCursor cursor) {
        this.mData = cursor;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.imageCache = new BitmapCache();
        this.pool = new ThreadPoolExecutor(4, 40, 5, TimeUnit.SECONDS, new LinkedBlockingQueue());
        this.pool.allowCoreThreadTimeOut(true);
        preloadBitmaps();
    }

    @Override
    public final int getCount() {
        return this.mData.getCount();
    }

    private void preloadBitmaps() {
        // The limit is in bytes and is compared with Bitmap.getByteCount. For example, with a
        // 2,500,000-byte limit and thumbnails of 1,000,000 bytes each, three load, because the
        // check runs before each load and stops only once the total reaches 3,000,000.
        int cacheLimit = BitmapCache.MAX_CACHE_KB * 1024;
        int loadSize = 0;
        int i = 0;
        while (true) {
            if (loadSize >= cacheLimit) {
                break;
            }
            Logger.info(this, "preloadBitmapToCache(), position :" + i);
            // The loop also stops at the end of the cursor, so a short history is preloaded in
            // full.
            if (!this.mData.cursor.moveToPosition(i)) {
                break;
            }
            BitmapLoadTask task = new BitmapLoadTask(this.imageCache);
            byte[] byteArray = this.mData.getBlob("chart_history_thumbnail");
            task.setPosition(i);
            // The blob is decoded here on the calling thread, and the task is queued already
            // holding the bitmap and its position.
            task.bitmap = BitmapLoadTask.deserializeBitmap(byteArray);
            loadSize += task.bitmap.getByteCount();
            this.pool.execute(task);
            i++;
        }
        Logger.info(this, "preloadBitmapToCache(), position :" + i);
    }

    @Override
    public final Object getItem(int position) {
        // Cache lookups use the position's decimal string as the key.
        Bitmap bitmap = this.imageCache.get(Integer.toString(position));
        if (bitmap != null) {
            Logger.info("ChartHistoryImageAdapter", "Loaded from imageCache, position :" + position);
        } else {
            BitmapLoadTask loader = new BitmapLoadTask(this.imageCache);
            Logger.info(this, "not cached item, position :" + position);
            // There is no moveToPosition here: the blob comes from whatever row the cursor is on,
            // which getView sets just before calling this.
            byte[] history = this.mData.getBlob("chart_history_thumbnail");
            bitmap = BitmapLoadTask.deserializeBitmap(history);
            loader.setPosition(position);
            loader.bitmap = bitmap;
            this.pool.execute(loader);
        }
        return bitmap;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are the positions themselves.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChartHistoryViewHolder holder;
        Logger.info(this, "getView position:" + position);
        // View holder pattern: a recycled view reuses its tagged holder instead of looking up the
        // ImageView again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.chart_history_image_item, parent, false);
            holder = new ChartHistoryViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.gridimage);
            convertView.setTag(holder);
        } else {
            holder = (ChartHistoryViewHolder) convertView.getTag();
        }
        boolean moved = false;
        ChartCursor cursor = this.mData;
        // The image is set only when the cursor is open and can move to the row; a closed cursor
        // or an out-of-range position only logs and leaves a recycled view's old image in place.
        if (!(cursor.cursor.isClosed() || !cursor.cursor.moveToPosition(position))) {
            moved = true;
        }
        if (moved) {
            holder.image.setImageBitmap((Bitmap) getItem(position));
        } else {
            Logger.info(this, "getView position:" + position);
        }
        return convertView;
    }
}
