/*
 * Stand-in for the device maker's easing interpolator of the same name (a platform library no
 * registry serves): a sine ease-in-out curve.
 */
package com.sec.android.easing;

import android.view.animation.Interpolator;

public class SineInOut33 implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (-(Math.cos(Math.PI * input) - 1.0) / 2.0);
    }
}
