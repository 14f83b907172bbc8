/*
 * Runnable that shows a toast with the string __cp__recording_disabled_by_mutliwindow. The toast
 * is built on the owner's mContext with duration code 0.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.widget.Toast;

class RclCameraFragmentImpl$3
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$3(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        Toast.makeText(this.impl.mContext, (int)R$string.__cp__recording_disabled_by_mutliwindow, (int)0).show();
    }
}
