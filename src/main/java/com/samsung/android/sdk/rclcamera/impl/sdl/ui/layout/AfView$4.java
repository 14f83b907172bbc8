/*
 * Animation listener that sets the AfView's mMode to 0 (MODE_NOTREADY) when its animation starts
 * and, when it ends, starts mGrowScaleAnimation on mAfBaseView, so the listened animation hands
 * over to the grow step.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout;

import android.view.animation.Animation;

class AfView$4 implements Animation.AnimationListener {
	final com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.AfView afView;

	AfView$4(com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.AfView view) {
		super();
		this.afView = view;
	}

	public void onAnimationEnd(Animation animation) {
		this.afView.mAfBaseView.setAnimation(this.afView.mGrowScaleAnimation);
		this.afView.mAfBaseView.startAnimation(this.afView.mGrowScaleAnimation);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		this.afView.mMode = 0;
	}
}
