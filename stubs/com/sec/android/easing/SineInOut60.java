/*
 * Stand-in for the device maker's easing interpolator of the same name (a platform library no
 * registry serves): a sine ease-in-out curve, steeper in its middle than SineInOut33.
 */
package com.sec.android.easing;

public class SineInOut60 extends SineInOut33 {
    /** SineInOut33's curve applied twice. */
    @Override
    public float getInterpolation(float input) {
        return super.getInterpolation(super.getInterpolation(input));
    }
}
