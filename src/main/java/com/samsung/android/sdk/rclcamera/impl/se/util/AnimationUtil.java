/*
 * Builds fade-in and fade-out view animations that share one cubic Bezier easing curve and keep
 * their end alpha. The default duration lives in a static field that initialize fills from an
 * integer resource, so initialize must run before either no-argument getter; until then the field
 * is 0.
 */
package com.samsung.android.sdk.rclcamera.impl.se.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;

import com.samsung.android.sdk.rclcamera.impl.se.R;

public class AnimationUtil {
    private static final String TAG = "RCL/2.0.64/" + AnimationUtil.class.getSimpleName();

    public static int DURATION_NORMAL;

    /**
     * The instance is discarded; construction only copies the resource value into the shared
     * static field, and a later call overwrites it.
     */
    private AnimationUtil(Context context) {
        DURATION_NORMAL = context.getResources().getInteger(R.integer.__cp__animation_duration_normal);
    }

    public static void initialize(Context context) {
        new AnimationUtil(context);
    }

    public static Animation getAlphaOnAnimation() {
        Animation alphaOnAnimation = new AlphaAnimation(0, 1);
        alphaOnAnimation.setDuration(DURATION_NORMAL);
        alphaOnAnimation.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
        alphaOnAnimation.setFillAfter(true);
        return alphaOnAnimation;
    }

    public static Animation getAlphaOffAnimation() {
        Animation alphaOffAnimation = new AlphaAnimation(1, 0);
        alphaOffAnimation.setDuration(DURATION_NORMAL);
        alphaOffAnimation.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
        // With fill-after the view stays transparent after fading out until another animation
        // replaces this one or it is cleared.
        alphaOffAnimation.setFillAfter(true);
        return alphaOffAnimation;
    }

    /**
     * Uses the caller's duration in milliseconds, so it does not depend on initialize having run.
     */
    public static Animation getAlphaOnAnimation(int durationMills) {
        Animation alphaOnAnimation = new AlphaAnimation(0, 1);
        alphaOnAnimation.setDuration(durationMills);
        alphaOnAnimation.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
        alphaOnAnimation.setFillAfter(true);
        return alphaOnAnimation;
    }

    public static Animation getAlphaOffAnimation(int durationMills) {
        Animation alphaOffAnimation = new AlphaAnimation(1, 0);
        alphaOffAnimation.setDuration(durationMills);
        alphaOffAnimation.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
        alphaOffAnimation.setFillAfter(true);
        return alphaOffAnimation;
    }
}
