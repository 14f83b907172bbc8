/*
 * LruCache subclass that weighs each bitmap by its byte count in whole kilobytes, so the capacity
 * passed in is a KB budget.
 */
package com.samsung.android.snote.control.core.clipboard.chart;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.samsung.android.snote.library.log.Logger;

final class BitmapSizeCache extends LruCache<String, Bitmap> {

    final BitmapCache cache;

    BitmapSizeCache(BitmapCache cache, int maxKB) {
        super(maxKB);
        this.cache = cache;
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        Logger.log(this, "cache sizeof : bitmap.getByteCount() : " + value.getByteCount() / 1024);
        // Integer division rounds down: 480000 bytes, a 400x300 ARGB_8888 bitmap, counts as 468
        // KB.
        return value.getByteCount() / 1024;
    }
}
