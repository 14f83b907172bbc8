/*
 * Stand-in for the device maker's easing interpolator of the same name (a platform library no
 * registry serves): a sine ease-in-out curve, steeper in its middle than SineInOut33.
 */
package com.sec.android.easing;

import android.view.animation.Interpolator;

public class SineInOut60 implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float eased = (float) (-(Math.cos(Math.PI * input) - 1.0) / 2.0);
        return (float) (-(Math.cos(Math.PI * eased) - 1.0) / 2.0);
    }
}
