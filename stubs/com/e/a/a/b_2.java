/*
 * Stand-in for an easing interpolator of an obfuscated animation library (com.e.a.a) that no
 * registry serves: a cubic ease-out curve.
 */
package com.e.a.a;

import android.view.animation.Interpolator;

public class b_2 implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = 1.0f - input;
        return 1.0f - t * t * t;
    }
}
