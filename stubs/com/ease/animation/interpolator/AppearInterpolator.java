/*
 * Stand-in for the easing library class of the same name (com.ease.animation.interpolator), which
 * no registry serves: the curve used for items that appear, a decelerating ease-out.
 */
package com.ease.animation.interpolator;

import android.view.animation.Interpolator;

public class AppearInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float inverse = 1.0f - input;
        return 1.0f - inverse * inverse * inverse;
    }
}
