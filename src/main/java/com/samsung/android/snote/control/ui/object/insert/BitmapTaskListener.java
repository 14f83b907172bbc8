package com.samsung.android.snote.control.ui.object.insert;

import android.graphics.Bitmap;

/**
 * Callback interface for receiving bitmap loading completion events.
 */
public interface BitmapTaskListener {
    /**
     * Called when the bitmap has been successfully loaded.
     *
     * @param bitmap the loaded Bitmap
     * @param path the path of the loaded image
     */
    void onBitmapLoaded(Bitmap bitmap, String path);

    /**
     * Called when bitmap loading failed.
     */
    void onBitmapFailed();
}
