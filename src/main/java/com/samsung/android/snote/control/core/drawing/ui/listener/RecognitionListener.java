/*
 * Callback that delivers a Rect, a text string, an ImageRecognitionCallback, a ProgressDialog and
 * a float degree value in a single call.
 */
package com.samsung.android.snote.control.core.drawing.ui.listener;

import android.app.ProgressDialog;
import android.graphics.Rect;

import com.samsung.android.snote.control.core.recognition.manager.ImageRecognitionCallback;

public interface RecognitionListener
{
	void onRecognized(Rect result, String text, ImageRecognitionCallback callback, ProgressDialog pd, float ImageDegree);
}
