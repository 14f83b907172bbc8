/*
 * Stand-in for the easing library class of the same name (com.easing.animation.interpolator), which
 * no registry serves: a cubic ease-in-out curve.
 */
package com.easing.animation.interpolator;

import android.view.animation.Interpolator;

public class EaseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return 4.0f * input * input * input;
        }
        float inverse = 2.0f - 2.0f * input;
        return 1.0f - inverse * inverse * inverse / 2.0f;
    }
}
