/*
 * Callback that receives the recognized objects, or null when recognition yielded nothing.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.List;

public interface RecognitionResultListener {
	void onRecognized(List<SpenObjectBase> list);
}
