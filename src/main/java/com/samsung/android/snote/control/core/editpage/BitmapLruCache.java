/*
 * LRU bitmap cache measured in bytes: sizeOf returns each bitmap's byte count, so the
 * constructor's size is a byte budget, not an entry count.
 */
package com.samsung.android.snote.control.core.editpage;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {
    final ThumbCache thumbCache;
    BitmapLruCache(ThumbCache thumbCache, int i) {
        super(i);
        this.thumbCache = thumbCache;
    }
    @Override
    protected final int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
