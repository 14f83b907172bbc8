/*
 * On each animator frame, two HSV colour pairs are blended by the same fraction. The first result
 * becomes the title bar background and the second becomes the guide text colour.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.animation.ValueAnimator;
import android.graphics.Color;

/**
 * Night mode fades the title bar and the guide text between two colours, through the HSV values
 * between them.
 */
final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final InstantMemo_Service service;
    /**
     * current and current2 are scratch arrays that are overwritten on every frame. Each must hold
     * at least three entries: hue, saturation and value.
     */
    final float[] current;
    final float[] from;
    final float[] to;
    final float[] current2;
    final float[] from2;
    final float[] to2;

    ColorUpdateListener(InstantMemo_Service service, float[] current, float[] from, float[] to, float[] current2, float[] from2, float[] to2) {
        this.service = service;
        this.current = current;
        this.from = from;
        this.to = to;
        this.current2 = current2;
        this.from2 = from2;
        this.to2 = to2;
    }

    /**
     * Hue, saturation and value are each blended linearly. For example, hue 0 to 240 at fraction
     * 0.5 gives 120. Hue is not blended around the circle, so 350 to 10 passes through 180.
     */
    private static int blend(float[] out, float[] from, float[] to, float fraction) {
        for (int i = 0; i < 3; i++) {
            out[i] = from[i] + (to[i] - from[i]) * fraction;
        }
        return Color.HSVToColor(out);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        int color = blend(current, from, to, fraction);
        int color2 = blend(current2, from2, to2, fraction);
        // Either view may be null once the window is torn down, and a null view is skipped.
        if (service.titleLayout != null) {
            service.titleLayout.setBackgroundColor(color);
        }
        if (service.guideText != null) {
            service.guideText.setTextColor(color2);
        }
    }
}
