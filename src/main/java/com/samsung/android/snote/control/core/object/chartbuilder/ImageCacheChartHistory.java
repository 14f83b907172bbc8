/*
 * Keeps decoded chart-history bitmaps in memory in an LruCache keyed by position strings, capped
 * at a sixth of the app's heap and measured in kilobytes. CacheBitmapRunnable fills it through
 * addBitmapToMemoryCache, and readers use getBitmapFromMemCache. Both methods synchronize on the
 * instance.
 */
package com.samsung.android.snote.control.core.object.chartbuilder;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.samsung.android.snote.control.core.common.Log;

public class ImageCacheChartHistory
{
    public static final int sCacheSize;
    private LruCache<String, Bitmap> mMemoryCache;

    static
    {
        // maxMemory is in bytes, so dividing by 1024 gives KB and then by 6 gives the cap; for
        // example, a 192 MB heap gives 196608 KB and a limit of 32768 KB.
        sCacheSize = (int)(Runtime.getRuntime().maxMemory() / 1024L) / 6;
    }

    public ImageCacheChartHistory()
    {
        super();
        this.mMemoryCache = new LruCache<String, Bitmap>(sCacheSize)
        {
            protected int sizeOf(String position, Bitmap bitmap)
            {
                Log.d(this, "cache sizeof : bitmap.getByteCount() : " + bitmap.getByteCount() / 1024);
                // The size must use the same unit as the cap, KB; integer division means a bitmap
                // under 1024 bytes counts as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public synchronized void addBitmapToMemoryCache(String key, Bitmap bitmap)
    {
        // The first bitmap stored under a key is kept, and a later one for the same key is dropped
        // rather than replacing it; the lookup also marks the entry as recently used.
        if (getBitmapFromMemCache(key) == null)
        {
            this.mMemoryCache.put(key, bitmap);
        }
        else
        {
            Log.d((Object) this, "already cached key!! key:" + key);
        }
        Log.d((Object) this, "current cache size :" + this.mMemoryCache.size() + " MaxSize : " + this.mMemoryCache.maxSize() + " key :" + key);
    }

    public synchronized Bitmap getBitmapFromMemCache(String key)
    {
        return this.mMemoryCache.get(key);
    }

}
