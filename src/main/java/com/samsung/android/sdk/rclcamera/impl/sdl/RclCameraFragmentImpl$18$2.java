/*
 * Animation listener for the fade-out of the preview black overlay. When the animation ends, it
 * opens the owner's mBlackRectVISync, reached through the enclosing runnable. Repeat and start
 * events are ignored.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.view.animation.Animation;

class RclCameraFragmentImpl$18$2
implements Animation.AnimationListener {
    final RclCameraFragmentImpl$18 parent;

    RclCameraFragmentImpl$18$2(RclCameraFragmentImpl$18 runnable) {
        this.parent = runnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.parent.impl.mBlackRectVISync.open();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
