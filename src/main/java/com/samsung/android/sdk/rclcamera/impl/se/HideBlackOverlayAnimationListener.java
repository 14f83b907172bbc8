/*
 * Listens to the black overlay fade-out started by ShowBlackOverlayRunnable and opens
 * impl.mBlackRectVISync once it ends.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.view.animation.Animation;

class HideBlackOverlayAnimationListener implements Animation.AnimationListener {

	final ShowBlackOverlayRunnable outer;

	HideBlackOverlayAnimationListener(ShowBlackOverlayRunnable o) {
		outer = o;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Opening only here means the sync is released after the fade has finished, not when it
		// starts.
		outer.impl.mBlackRectVISync.open();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// do nothing.
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// do nothing.
	}
}
