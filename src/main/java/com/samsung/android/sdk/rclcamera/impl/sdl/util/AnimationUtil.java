/*
 * Builds fade animations for views. Four factories return view Animations that go from transparent
 * to opaque or back, and getBlackOut_AnimSet wraps an ObjectAnimator on View.ALPHA in an
 * AnimatorSet. All of them share one cubic Bézier ease curve. The no-argument factories read
 * DURATION_NORMAL, which is loaded from a resource only when initialize runs, so initialize must
 * be called before they are used.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;

import com.samsung.android.sdk.rclcamera.impl.sdl.R;

public class AnimationUtil {
    private static final String TAG = "RCL/2.0.64/" + AnimationUtil.class.getSimpleName();

    /**
     * Stays 0 until initialize runs, so a no-argument factory called earlier returns an animation
     * of zero length.
     */
    public static int DURATION_NORMAL;

    /** Length in ms of the black overlay's fade over the preview. */
    public static final int ANIM_DURATION_BLACKRECT = 300;

    /**
     * Private and kept only for its side effect of loading the shared duration; the created
     * instance is not kept.
     */
    private AnimationUtil(Context context) {
        DURATION_NORMAL = context.getResources().getInteger(R.integer.__cp__animation_duration_normal);
    }

    public static void initialize(Context context) {
        new AnimationUtil(context);
    }

    public static Animation getAlphaOnAnimation() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(DURATION_NORMAL);
        // Control points (0.33, 0) and (0.67, 1) give a symmetric slow-fast-slow curve.
        anim.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        // Keeps the end alpha applied after the animation ends, so a faded-out view stays
        // invisible even though its visibility is never changed.
        anim.setFillAfter(true);
        return anim;
    }

    public static Animation getAlphaOffAnimation() {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(DURATION_NORMAL);
        anim.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        anim.setFillAfter(true);
        return anim;
    }

    public static Animation getAlphaOnAnimation(int duration) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(duration);
        anim.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        anim.setFillAfter(true);
        return anim;
    }

    public static Animation getAlphaOffAnimation(int duration) {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(duration);
        anim.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        anim.setFillAfter(true);
        return anim;
    }

    /** Fades the view out (fadeOut) or in over the given time, on the same curve as the others. */
    public static AnimatorSet getBlackOut_AnimSet(View view, Animator.AnimatorListener listener, boolean fadeOut, int duration) {
        ObjectAnimator alpha = fadeOut ? ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f)
                : ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
        alpha.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        AnimatorSet set = new AnimatorSet();
        // A duration set on the AnimatorSet is passed down to its child animator and replaces the
        // animator's default duration.
        set.setDuration(duration);
        set.play(alpha);
        set.addListener(listener);
        return set;
    }
}
