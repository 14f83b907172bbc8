/*
 * Off the main thread, stores the first bitmap argument in ThumbCache's memory cache under the id
 * of the page at pageIndex. A task that is already cancelled stores nothing, and the result is
 * always null.
 */
package com.samsung.android.snote.control.core.editpage;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public final class ThumbLoadTask extends AsyncTask {
    final ThumbCache thumbCache;
    private final int pageIndex;
    private final Object tag = null;
    public ThumbLoadTask(ThumbCache thumbCache, int i) {
        this.thumbCache = thumbCache;
        this.pageIndex = i;
    }
    @Override
    protected final Object doInBackground(Object[] objArr) {
        Bitmap[] bitmapArr = (Bitmap[]) objArr;
        if (!isCancelled()) {
            ThumbCache thumbCache = this.thumbCache;
            String id = this.thumbCache.noteDoc.getPage(this.pageIndex).getId();
            Bitmap bitmap = bitmapArr[0];
            // An existing entry is removed before the put, so the new bitmap replaces it under the
            // same id.
            if (thumbCache.getBitmap(id) != null) {
                thumbCache.memoryCache.remove(id);
                thumbCache.memoryCache.put(id, bitmap);
            } else {
                thumbCache.memoryCache.put(id, bitmap);
            }
        }
        return null;
    }
}
