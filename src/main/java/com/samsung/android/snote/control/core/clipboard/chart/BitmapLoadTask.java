/*
 * Runnable that stores its public bitmap field into a BitmapCache under a position key. Both
 * bitmap and setPosition must be set before run, since LruCache rejects null keys and values.
 * deserializeBitmap separately decodes encoded image bytes into a Bitmap.
 */
package com.samsung.android.snote.control.core.clipboard.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.snote.library.log.Logger;

public final class BitmapLoadTask implements Runnable {
    private final BitmapCache cache;
    public Bitmap bitmap;
    private String position;

    public BitmapLoadTask(BitmapCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        Logger.log(this, "cache run() mPosition : " + position);
        cache.put(position, bitmap);
    }

    public final void setPosition(int pos) {
        // Position 7 becomes key "7".
        position = Integer.toString(pos);
    }

    public static Bitmap deserializeBitmap(byte[] serializedDataStream) {
        // BitmapFactory returns null when the bytes cannot be decoded, and that null is passed
        // back to the caller.
        Bitmap bmData = BitmapFactory.decodeByteArray(serializedDataStream, 0, serializedDataStream.length);

        Logger.log("deserializeBitmapFromByteArray", "getDeserializedChartData()" + serializedDataStream.length + " bytes has been deserialized");

        return bmData;
    }

}
