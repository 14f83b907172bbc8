/*
 * Reacts to the end of the shutter overlay fade started by HideShutterOverlayRunnable by calling
 * impl.hideBlackOverlay; start and repeat are ignored.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.util.Log;
import android.view.animation.Animation;

class HideShutterOverlayAnimationListener implements Animation.AnimationListener {

	final HideShutterOverlayRunnable outer;

	HideShutterOverlayAnimationListener(HideShutterOverlayRunnable o) {
		outer = o;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		Log.v(RclCameraFragmentImpl.TAG, "End Shutter Animation");
		// Runs only after the shutter overlay animation has completed.
		outer.impl.hideBlackOverlay();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// nothing.
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// nothing.
	}
}
