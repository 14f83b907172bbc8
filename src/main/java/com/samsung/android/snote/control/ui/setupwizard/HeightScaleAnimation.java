/*
 * Animates a view's height by rewriting its layout height on each frame, either growing from zero
 * to a fixed height or shrinking from that height to zero.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

final class HeightScaleAnimation extends ScaleAnimation {
    View view;
    int targetHeight;
    boolean expanding = false;

    public HeightScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXtype, float pivotXValue, int pivotYtype, float pivotYValue, View view, int baseHeight, boolean isExpanding) {
        // The horizontal scale is fixed at 1.0, and the pivot is relative to the view itself, at
        // its right edge and top; only the vertical from and to values come from the caller.
        super(1.0f, 1.0f, fromY, toY, 1, 1.0f, 1, 0.0f);
        this.view = view;
        this.targetHeight = baseHeight;
        this.expanding = isExpanding;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        if (this.expanding) {
            // With a targetHeight of 200 at interpolatedTime 0.25, expanding gives 50 and
            // collapsing gives 150; requestLayout then makes the new height take effect.
            this.view.getLayoutParams().height = (int) (((float) this.targetHeight) * interpolatedTime);
        } else {
            this.view.getLayoutParams().height = (int) (((float) this.targetHeight) * (1.0f - interpolatedTime));
        }
        this.view.requestLayout();
    }
}
