/*
 * Stand-in for the easing library class of the same name (com.ease.animation.interpolator), which
 * no registry serves: the curve used for items that move, an ease-in-out.
 */
package com.ease.animation.interpolator;

import android.view.animation.Interpolator;

public class MoveInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input < 0.5f ? 4.0f * input * input * input
                : 1.0f - (float) Math.pow(-2.0f * input + 2.0f, 3) / 2.0f;
    }
}
