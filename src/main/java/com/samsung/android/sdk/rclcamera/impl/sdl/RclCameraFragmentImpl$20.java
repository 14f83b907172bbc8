/*
 * Runnable that plays an alpha-off animation on the preview black overlay and keeps its end state.
 * The listener then hides the overlay when the animation ends. Nothing happens when the overlay is
 * null.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.view.View;
import android.view.animation.Animation;

import com.samsung.android.sdk.rclcamera.impl.sdl.util.AnimationUtil;

class RclCameraFragmentImpl$20
implements Runnable {
    final RclCameraFragmentImpl impl;

    RclCameraFragmentImpl$20(RclCameraFragmentImpl rclCameraFragmentImpl) {
        this.impl = rclCameraFragmentImpl;
    }

    @Override
    public void run() {
        if (this.impl.mPreviewBlackOverlay != null) {
            Animation animation = AnimationUtil.getAlphaOffAnimation(100);
            // setFillAfter keeps the animation's final state applied after it ends, until
            // hideBlackOverlay runs from the listener.
            animation.setFillAfter(true);
            animation.setAnimationListener(new RclCameraFragmentImpl$20$1(this));
            this.impl.mPreviewBlackOverlay.startAnimation(animation);
            // The overlay is made visible after the animation starts, so the fade is drawn on it.
            this.impl.mPreviewBlackOverlay.setVisibility(View.VISIBLE);
        }
    }
}
