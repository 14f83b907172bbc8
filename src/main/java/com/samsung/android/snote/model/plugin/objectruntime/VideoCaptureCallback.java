package com.samsung.android.snote.model.plugin.objectruntime;

import android.graphics.Bitmap;

/**
 * 
 * This is the interface of the VideoCaptureFragment. (VideoCaptureFragment is called when a recording is done)
 * 
 */
public interface VideoCaptureCallback
{
    /** 
     * @param bitmap This is for thumbnail view.
     * @param filePath This is a path of the saved video files.
     */
    void onResult(Bitmap bitmap, String filePath);
}
