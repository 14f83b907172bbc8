/*
 * Stand-in for the device maker's easing interpolator of the same name (a platform library no
 * registry serves): a sine ease-in curve.
 */
package com.sec.android.easing;

import android.view.animation.Interpolator;

public class SineIn33 implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (1.0 - Math.cos(input * Math.PI / 2.0));
    }
}
