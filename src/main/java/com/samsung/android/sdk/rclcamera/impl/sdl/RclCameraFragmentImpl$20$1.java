/*
 * Listener for the shutter fade on the preview black overlay. When the fade ends, it logs and
 * calls the owner's hideBlackOverlay, so the overlay is cleared only after the fade finishes.
 * Repeat and start events do nothing.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.util.Log;
import android.view.animation.Animation;

class RclCameraFragmentImpl$20$1
implements Animation.AnimationListener {
    final RclCameraFragmentImpl$20 parent;

    RclCameraFragmentImpl$20$1(RclCameraFragmentImpl$20 runnable) {
        this.parent = runnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.v((String)RclCameraFragmentImpl.TAG, (String)"End Shutter Animation");
        this.parent.impl.hideBlackOverlay();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
