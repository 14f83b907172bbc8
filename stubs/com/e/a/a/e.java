/*
 * Stand-in for an easing interpolator of an obfuscated animation library (com.e.a.a) that no
 * registry serves: a sine ease-in-out curve, used by the file list's show animations.
 */
package com.e.a.a;

import android.view.animation.Interpolator;

public class e implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (0.5 - 0.5 * Math.cos(Math.PI * input));
    }
}
