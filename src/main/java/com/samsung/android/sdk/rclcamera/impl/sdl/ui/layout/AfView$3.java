/*
 * Animation listener that chains steps on an AfView: its start callback sets mMode to 0
 * (MODE_NOTREADY), and its end callback starts mShrinkScaleAnimation on mAfBaseView, so whatever
 * animation it listens to is followed by the shrink.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout;

import android.view.animation.Animation;

class AfView$3 implements Animation.AnimationListener {
	final com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.AfView afView;

	AfView$3(com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.AfView view) {
		super();
		this.afView = view;
	}

	public void onAnimationEnd(Animation animation) {
		this.afView.mAfBaseView.setAnimation(this.afView.mShrinkScaleAnimation);
		this.afView.mAfBaseView.startAnimation(this.afView.mShrinkScaleAnimation);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		this.afView.mMode = 0;
	}
}
