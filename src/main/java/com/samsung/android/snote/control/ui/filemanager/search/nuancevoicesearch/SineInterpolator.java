/*
 * Eases progress out along a quarter sine wave, sin(f·π/2): 0 maps to 0, 0.5 to about 0.707, and 1
 * to 1.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.util.FloatMath;
import android.view.animation.Interpolator;

public final class SineInterpolator implements Interpolator {
    public final float getInterpolation(float f) {
        return (FloatMath.sin((f / 1.0f) * 3.1415927f * 0.5f) * 1.0f) + 0.0f;
    }
}
