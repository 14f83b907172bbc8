/*
 * Callback that receives recognized text, its region, an image callback to pass along, and the
 * container of recognized objects.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.graphics.Rect;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;

public interface RecognitionResultCallback {
    public void onRecognized(String text, Rect rect, ImageRecognitionCallback imageRecognitionCallback,
            SpenObjectContainer result);
}
