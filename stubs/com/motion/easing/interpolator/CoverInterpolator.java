/*
 * Stand-in for the easing library's cover interpolator (com.motion.easing.interpolator), which no
 * registry serves: a quadratic ease-in-out curve.
 */
package com.motion.easing.interpolator;

import android.view.animation.Interpolator;

public class CoverInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input < 0.5f ? 2.0f * input * input : 1.0f - 2.0f * (1.0f - input) * (1.0f - input);
    }
}
