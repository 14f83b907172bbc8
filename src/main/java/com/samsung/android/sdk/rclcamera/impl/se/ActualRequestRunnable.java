/*
 * Handles an expansion request: if the expansion helper is not yet expanded it asks it to expand,
 * otherwise it opens mExpandCondition directly; in both cases the helper is then locked.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.util.Log;

class ActualRequestRunnable implements Runnable {

	final RclCameraFragmentImpl impl;

	ActualRequestRunnable(RclCameraFragmentImpl impl) {
		this.impl = impl;
	}

	@Override
	public void run() {

		Log.d(RclCameraFragmentImpl.TAG, "Actual request start.");

		if (!impl.mExpansionHelper.isExpanded()) {
			impl.mExpansionHelper.setExpansion(true);
		} else {
			impl.mExpandCondition.open();
		}

		impl.mExpansionHelper.lock();

		Log.d(RclCameraFragmentImpl.TAG, "Actual request done.");
	}
}
