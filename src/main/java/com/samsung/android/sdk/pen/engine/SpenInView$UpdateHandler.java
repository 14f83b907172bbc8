/*
 * Handler that redraws the canvas of a weakly held SpenInView on every message, and does nothing
 * once the view has been collected.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpenInView$UpdateHandler extends Handler {
	private final WeakReference<SpenInView> mSpenView;
	SpenInView$UpdateHandler(SpenInView v) {
		this.mSpenView = new WeakReference<SpenInView>(v);
	}
	public void handleMessage(Message message) {
		SpenInView v = this.mSpenView.get();
		if(v != null) {
			v.onUpdateCanvas(null, true);
		}
	}
}
