/*
 * Fades out the preview black overlay when it exists and chains to
 * HideShutterOverlayAnimationListener, which hides the black overlay once the fade ends.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.view.View;
import android.view.animation.Animation;

import com.samsung.android.sdk.rclcamera.impl.se.util.AnimationUtil;

class HideShutterOverlayRunnable implements Runnable {

	final RclCameraFragmentImpl impl;

	HideShutterOverlayRunnable(RclCameraFragmentImpl impl) {
		this.impl = impl;
	}

	@Override
	public void run() {

		if (impl.mPreviewBlackOverlay != null) {

			Animation outAnimation = AnimationUtil.getAlphaOffAnimation(100);
			// Keeps the animation's final state after it ends instead of reverting to the start.
			outAnimation.setFillAfter(true);
			outAnimation.setAnimationListener(new HideShutterOverlayAnimationListener(this));
			impl.mPreviewBlackOverlay.startAnimation(outAnimation);
			// Made visible so the overlay is drawn while it animates.
			impl.mPreviewBlackOverlay.setVisibility(View.VISIBLE);
		}
	}
}
