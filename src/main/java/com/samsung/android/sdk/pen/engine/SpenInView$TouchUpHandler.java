/*
 * Handler that, on any message, refreshes the frame buffer of a weakly held SpenInView. It does so
 * only when the smart scale detector exists, is not in fling state and has no edge effect running,
 * and a page effect manager exists and is idle. A null detector or a null page effect manager also
 * skips the refresh.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpenInView$TouchUpHandler extends Handler {
	private final WeakReference<SpenInView> mSpenView;
	SpenInView$TouchUpHandler(SpenInView v) {
		this.mSpenView = new WeakReference<SpenInView>(v);
	}
	public void handleMessage(Message message) {
		SpenInView v = this.mSpenView.get();
		if(v != null) {
			if(v.mSmartScaleGestureDetector != null && v.mSmartScaleGestureDetector.getState() != SpenSmartScaleGestureDetector$State.FLING_STATE &&
					!v.mSmartScaleGestureDetector.isEdgeEffectWorking()) {
				if(v.mPageEffectManager != null && !v.mPageEffectManager.isWorking()) {
					v.updateScreenFrameBuffer();
				}
			}
		}
	}
}
