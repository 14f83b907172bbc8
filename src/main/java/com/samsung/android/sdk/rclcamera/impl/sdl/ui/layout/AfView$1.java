/*
 * Runnable that makes the given AfView INVISIBLE when run, hiding it while keeping its layout
 * space.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout;

import android.view.View;

class AfView$1 implements Runnable {
	final com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.AfView afView;

	AfView$1(com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.AfView view) {
		super();
		this.afView = view;
	}

	public void run() {
		this.afView.setVisibility(View.INVISIBLE);
	}
}
