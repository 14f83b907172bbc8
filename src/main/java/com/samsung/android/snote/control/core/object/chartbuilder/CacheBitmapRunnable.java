/*
 * Queues one chart-history bitmap for the shared memory cache. A caller sets the bitmap (directly
 * or from encoded bytes) and an integer position, then runs the object, and run() stores the
 * bitmap in ImageCacheChartHistory with the position as a string key. Both setters must be called
 * before run(), because run() passes whatever the fields hold at that moment.
 */
package com.samsung.android.snote.control.core.object.chartbuilder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.snote.control.core.common.Log;

public class CacheBitmapRunnable implements Runnable
{
    private Bitmap mBitmap;
    private String mPosition;
    private final ImageCacheChartHistory mImageCache;

    public CacheBitmapRunnable(ImageCacheChartHistory imageCache)
    {
        mImageCache = imageCache;
    }

    public void run()
    {
        Log.d((Object) this, "cache run() mPosition : " + this.mPosition);
        this.mImageCache.addBitmapToMemoryCache(this.mPosition, this.mBitmap);
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.mBitmap = bitmap;
    }

    /**
     * Decodes and keeps the bitmap, then returns its size in bytes; for example, a 100x50
     * ARGB_8888 bitmap gives 20000.
     */
    public int setBitmap(byte[] bitmapByteArray)
    {
        this.mBitmap = deserializeBitmapFromByteArray(bitmapByteArray);
        int bitmapByteCount = this.mBitmap.getByteCount();
        return bitmapByteCount;
    }

    public void setPosition(int position)
    {
        // Stored as a string so it matches the cache's String keys; for example, position 3
        // becomes key "3".
        this.mPosition = Integer.toString(position);
    }

    public static Bitmap deserializeBitmapFromByteArray(final byte[] bitmapByteArray)
    {
        final Bitmap deserializedBitmap = BitmapFactory.decodeByteArray(bitmapByteArray, 0, bitmapByteArray.length);
        Log.d("deserializeBitmapFromByteArray", "getDeserializedChartData()" + bitmapByteArray.length + " bytes has been deserialized");
        return deserializedBitmap;
    }

}
