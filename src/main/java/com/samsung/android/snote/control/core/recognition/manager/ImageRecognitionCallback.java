/*
 * Callback pair: one receives a bitmap with its region, the other signals that the work is
 * complete.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface ImageRecognitionCallback {
    void onBitmapReady(Bitmap image, Rect rect);
    void onComplete();
}
