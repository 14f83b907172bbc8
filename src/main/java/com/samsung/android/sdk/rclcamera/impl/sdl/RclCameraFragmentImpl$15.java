/*
 * Runnable that makes sure the expansion helper is expanded and then locks it, logging before and
 * after.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.util.Log;

class RclCameraFragmentImpl$15
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$15(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        Log.d((String)RclCameraFragmentImpl.TAG, (String)"Actual request start.");
        // When the helper is collapsed, only setExpansion(true) is called. When it is already
        // expanded, mExpandCondition is opened here instead.
        if (!this.impl.mExpansionHelper.isExpanded()) {
            this.impl.mExpansionHelper.setExpansion(true);
        } else {
            this.impl.mExpandCondition.open();
        }
        // The lock is taken in both branches, after the expansion step.
        this.impl.mExpansionHelper.lock();
        Log.d((String)RclCameraFragmentImpl.TAG, (String)"Actual request done.");
    }
}
