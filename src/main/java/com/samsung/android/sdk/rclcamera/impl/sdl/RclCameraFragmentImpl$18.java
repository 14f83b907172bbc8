/*
 * Runnable that fades the preview black overlay in or out depending on show. Either way, one of
 * two listeners opens mBlackRectVISync once the animation ends, so code waiting on that condition
 * resumes only after the fade finishes.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.view.View;
import android.view.animation.Animation;

import com.samsung.android.sdk.rclcamera.impl.sdl.util.AnimationUtil;

class RclCameraFragmentImpl$18
implements Runnable {
    final RclCameraFragmentImpl impl;
    final boolean show;

    RclCameraFragmentImpl$18(RclCameraFragmentImpl rclCameraFragmentImpl, boolean show) {
        this.impl = rclCameraFragmentImpl;
        this.show = show;
    }

    @Override
    public void run() {
        if (this.show) {
            Animation animation = AnimationUtil.getAlphaOnAnimation();
            animation.setAnimationListener(new RclCameraFragmentImpl$18$1(this));
            this.impl.mPreviewBlackOverlay.startAnimation(animation);
            // The overlay is made visible right after the fade-in starts, so the animation is
            // drawn on it.
            this.impl.mPreviewBlackOverlay.setVisibility(View.VISIBLE);
            return;
        }
        // On the hide path this method leaves the view's visibility as it is and only starts the
        // alpha-off animation.
        Animation animation = AnimationUtil.getAlphaOffAnimation();
        animation.setAnimationListener(new RclCameraFragmentImpl$18$2(this));
        this.impl.mPreviewBlackOverlay.startAnimation(animation);
    }

}
