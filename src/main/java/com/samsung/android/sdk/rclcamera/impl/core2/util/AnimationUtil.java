/*
 * Builds fade-in and fade-out alpha animations that share one ease curve and hold their final
 * alpha once they end. The no-argument builders use a shared duration that is read from a resource
 * integer when initialize runs. So initialize must be called with a Context before those builders;
 * until then the duration is 0 and their fades finish at once.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;

import com.samsung.android.sdk.rclcamera.impl.core2.R;

public class AnimationUtil {
    /**
     * Written only by the constructor, which initialize triggers; it stays 0 until then.
     */
    public static int DURATION_NORMAL = 0;

    private static final String TAG = "RCL/2.1.53/" + AnimationUtil.class.getSimpleName();

    /**
     * The instance is discarded by initialize; constructing it only serves to load the resource
     * duration into the static field.
     */
    private AnimationUtil(Context context) {
        DURATION_NORMAL = context.getResources().getInteger(R.integer.__cp__animation_duration_normal);
    }

    public static void initialize(Context context) {
        new AnimationUtil(context);
    }

    public static Animation getAlphaOnAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(DURATION_NORMAL);
        // All four builders use these same Bezier control points, so fading in and fading out ease
        // the same way.
        animation.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        // Without fill-after the view would snap back to its original alpha when the animation
        // ends.
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation getAlphaOffAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(DURATION_NORMAL);
        animation.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * The explicit-duration builders never read DURATION_NORMAL, so they work even if initialize
     * was never called.
     */
    public static Animation getAlphaOnAnimation(int duration) {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        animation.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation getAlphaOffAnimation(int duration) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        animation.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        animation.setFillAfter(true);
        return animation;
    }

}
