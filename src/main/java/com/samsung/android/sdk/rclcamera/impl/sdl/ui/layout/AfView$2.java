/*
 * Animation listener for an AfView: when the animation starts it sets the view's mMode to 0, which
 * is MODE_NOTREADY, and when it ends it makes the view INVISIBLE.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout;

import android.view.View;
import android.view.animation.Animation;

class AfView$2 implements Animation.AnimationListener {
	final com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.AfView afView;

	AfView$2(com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.AfView view) {
		super();
		this.afView = view;
	}

	public void onAnimationEnd(Animation animation) {
		this.afView.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		this.afView.mMode = 0;
	}
}
