/*
 * Synchronized wrapper around a size-bounded LruCache of bitmaps keyed by position strings; put
 * keeps the first bitmap stored under a key and only logs duplicates.
 */
package com.samsung.android.snote.control.core.clipboard.chart;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.samsung.android.snote.library.log.Logger;

public final class BitmapCache {
    // Cache capacity in kilobytes: a sixth of the maximum heap
    public static final int MAX_CACHE_KB = (int) (Runtime.getRuntime().maxMemory() / 1024) / 6;

    /**
     * BitmapSizeCache weighs entries in KB, matching MAX_CACHE_KB; a 192 MB heap gives 196608 / 6
     * = 32768 KB.
     */
    private LruCache<String, Bitmap> lruCache = new BitmapSizeCache(this, MAX_CACHE_KB);

    public final synchronized void put(String position, Bitmap bitmap) {
        // The existence check goes through get, which also marks the key as recently used.
        if (get(position) == null) {
            lruCache.put(position, bitmap);
        } else {
            Logger.log(this, "already cached key!! key:" + position);
        }

        Logger.log(this, "current cache size :" + lruCache.size() + " MaxSize : " + lruCache.maxSize() + " key :" + position);
    }

    public final synchronized Bitmap get(String position) {
        return lruCache.get(position);
    }
}
