/*
 * Runnable that adds or clears window flag 128 on the fragment's activity window, according to
 * isOn captured at construction.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.view.Window;

class RclCameraFragmentImpl$4
implements Runnable {
    final RclCameraFragmentImpl impl;
    final boolean isOn;

    RclCameraFragmentImpl$4(RclCameraFragmentImpl rclCameraFragmentImpl, boolean isOn) {
        this.impl = rclCameraFragmentImpl;
        this.isOn = isOn;
    }

    @Override
    public void run() {
        // If the fragment, its activity or its window is null, nothing changes. A run after the
        // activity is gone is therefore a no-op.
        if (this.impl.mFragment == null || this.impl.mFragment.getActivity() == null) {
            return;
        }
        Window window = this.impl.mFragment.getActivity().getWindow();
        if (window == null) {
            return;
        }
        // 128 keeps the screen on
        if (this.isOn) {
            window.addFlags(128);
            return;
        }
        window.clearFlags(128);
    }
}
