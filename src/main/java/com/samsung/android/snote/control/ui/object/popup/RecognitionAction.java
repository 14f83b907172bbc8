/*
 * Shows a MathJaxDialog for recognized text, passing a copy of the rect along with the string,
 * callback, progress dialog and xValue, and anchors the dialog at the caller's rect.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.Rect;

import android.app.ProgressDialog;

import com.samsung.android.snote.control.core.drawing.ui.listener.RecognitionListener;
import com.samsung.android.snote.control.core.recognition.manager.ImageRecognitionCallback;
import com.samsung.android.snote.control.ui.popup.MathJaxDialog;

final class RecognitionAction implements RecognitionListener {
	final InsertObjectPopup owner;

	RecognitionAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onRecognized(final Rect rect, final String str,
			final ImageRecognitionCallback callback,
			final ProgressDialog dialogHolder, float xValue) {
		MathJaxDialog composingDialog = new MathJaxDialog(owner.activity,
				new Rect(rect), str, callback, dialogHolder, xValue);
		composingDialog.showAt(rect);
	}
}
