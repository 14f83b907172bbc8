/*
 * Fades the preview black overlay in or out as chosen by the show flag, attaching a listener that
 * opens impl.mBlackRectVISync once the animation ends.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.view.View;
import android.view.animation.Animation;

import com.samsung.android.sdk.rclcamera.impl.se.util.AnimationUtil;

class ShowBlackOverlayRunnable implements Runnable {

	final RclCameraFragmentImpl impl;

	final boolean show;

	ShowBlackOverlayRunnable(RclCameraFragmentImpl impl, boolean show) {
		this.impl = impl;
		this.show = show;
	}

	@Override
	public void run() {

		if (show) {

			Animation animation = AnimationUtil.getAlphaOnAnimation();
			animation.setAnimationListener(new ShowBlackOverlayAnimationListener(this));
			// The overlay is made visible so the fade-in is drawn.
			impl.mPreviewBlackOverlay.startAnimation(animation);
			impl.mPreviewBlackOverlay.setVisibility(View.VISIBLE);

		} else {

			// The fade-out branch starts the animation without changing visibility.
			Animation animation = AnimationUtil.getAlphaOffAnimation();
			animation.setAnimationListener(new HideBlackOverlayAnimationListener(this));
			impl.mPreviewBlackOverlay.startAnimation(animation);
		}
	}
}
