/*
 * Stand-in for the device maker's platform interpolator of the same name (android.view.animation.interpolator,
 * which the public SDK lacks): a quadratic ease-out curve.
 */
package android.view.animation.interpolator;

import android.view.animation.Interpolator;

public class QuadEaseOut implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input * (2.0f - input);
    }
}
