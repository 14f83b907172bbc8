/*
 * Handler that, on any message, refreshes the screen frame buffer, redraws the canvas and updates
 * the notepad of a SpenInView, in that order. The view is held weakly, so once it is collected the
 * message does nothing.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpenInView$SetPageDocHandler extends Handler {
	private final WeakReference<SpenInView> mSpenView;
	SpenInView$SetPageDocHandler(SpenInView v) {
		this.mSpenView = new WeakReference<SpenInView>(v);
	}
	public void handleMessage(Message message) {
		SpenInView v = this.mSpenView.get();
		if(v != null) {
			v.updateScreenFrameBuffer();
			v.onUpdateCanvas(null, true);
			v.updateNotepad();
		}
	}
}
