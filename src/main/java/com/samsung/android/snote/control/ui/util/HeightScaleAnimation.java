/*
 * Animates a view's height by setting its layout height on each frame, from zero up to a target
 * when expanding or from the target down to zero otherwise.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

final class HeightScaleAnimation extends ScaleAnimation {
    boolean expanding = false;
    int targetHeight;
    View target;
    boolean unused = false;

    public HeightScaleAnimation(final float xscalestart, final float xscaleend, final float yscalestart, final float yscaleend, final int xanchorpointtype, final float xascaleanchor, final int yanchorpointtype, final float yascaleanchor, final View itemView, final int targetHeight, final boolean expand) {
        // Only the y start and end scales reach the superclass; the x scale and both anchors are
        // fixed here.
        super(1.0f, 1.0f, yscalestart, yscaleend, 1, 1.0f, 1, 0.0f);
        this.target = itemView;
        this.targetHeight = targetHeight;
        this.expanding = expand;
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
        // No superclass call, so no scaling is drawn; targetHeight 200 at time 0.25 gives 50 when
        // expanding and 150 when collapsing.
        if (this.expanding) {
            this.target.getLayoutParams().height = (int) (this.targetHeight * interpolatedTime);
        } else {
            this.target.getLayoutParams().height = (int) (this.targetHeight * (1 - interpolatedTime));
        }
        this.target.requestLayout();
        this.target.getParent().requestLayout();
    }
}
