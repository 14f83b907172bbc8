/*
 * Listens to the black overlay fade-in and opens impl.mBlackRectVISync when it ends; start and
 * repeat are ignored.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.view.animation.Animation;

class ShowBlackOverlayAnimationListener implements Animation.AnimationListener {

	final ShowBlackOverlayRunnable outer;

	ShowBlackOverlayAnimationListener(ShowBlackOverlayRunnable o) {
		outer = o;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Matches the fade-out listener, so the sync opens at the end of either direction.
		outer.impl.mBlackRectVISync.open();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// nothing.
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// nothing
	}
}
