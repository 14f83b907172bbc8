/*
 * Adds or clears FLAG_KEEP_SCREEN_ON on the hosting activity's window, following the flag captured
 * at construction.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.view.WindowManager;

class SetKeepScreenOnRunnable implements Runnable {

	final RclCameraFragmentImpl impl;

	final boolean isOn;

	SetKeepScreenOnRunnable(RclCameraFragmentImpl impl, boolean on) {
		this.impl = impl;
		this.isOn = on;
	}

	@Override
	public void run() {

		// Does nothing when the fragment, its activity or the window is missing, for example once
		// the fragment is detached.
		if (impl.mFragment != null && impl.mFragment.getActivity() != null && impl.mFragment.getActivity().getWindow() != null) {

			if (isOn) {
				impl.mFragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				impl.mFragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}
}
