/*
 * Single shared holder of thumbnail bitmaps keyed by int in a SparseArray, along with a list of
 * resolved notes and a timestamp, all exposed as public fields that are read and written directly.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.samsung.android.snote.control.core.resolver.model.NoteMeta;

import java.util.ArrayList;

public final class ThumbnailCache
{
    private static ThumbnailCache instance;
    public SparseArray<Bitmap> bitmapCache;
    public ArrayList<NoteMeta> resolvedItems;
    public final Context context;
    public long timestamp;

    private ThumbnailCache(final Context context) {
        this.context = context;
        this.resolvedItems = null;
        this.bitmapCache = new SparseArray<Bitmap>();
    }

    /**
     * Creates the instance on first use; the context from the first call is kept, and contexts
     * passed later are ignored.
     */
    public static ThumbnailCache getInstance(final Context context) {
        if (ThumbnailCache.instance == null) {
            ThumbnailCache.instance = new ThumbnailCache(context);
        }
        return ThumbnailCache.instance;
    }
}
