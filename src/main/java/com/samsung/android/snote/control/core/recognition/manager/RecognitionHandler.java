/*
 * Delivers each recognition message on the handler's thread to TextRecognitionManager's static
 * resultListener. A null list means failure or no result.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

final class RecognitionHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		Log.d("recognition-TextRecognitionManager", "mRecogHandler.handleMessage()");
		ArrayList<SpenObjectBase> list = (ArrayList<SpenObjectBase>) msg.obj;
		// resultListener must be set before any message arrives.
		TextRecognitionManager.resultListener.onRecognized(list);
	}

	}
