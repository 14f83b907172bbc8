/*
 * Handles a message by calling updateGridHeights on the fragment, then snapping each expanded grid
 * back to its open height with a zero-length animation. The message contents are never read, so
 * any message sent here does the same work. updateGridHeights runs first, so the animations are
 * built from the height fields as they stand after that call. A collapsed grid gets no animation
 * and keeps whatever state it already has.
 */
package com.samsung.android.snote.control.ui.util;

import android.os.Handler;
import android.os.Message;

final class DelayedAnimHandler extends Handler {

    final TemplateFragment fragment;

    DelayedAnimHandler(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.fragment.updateGridHeights();
        // Re-apply the expanded state of the lists at once, without a visible animation
        if (this.fragment.portraitExpanded) {
            HeightScaleAnimation heightScaleAnimation = new HeightScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, 0.0f, this.fragment.portraitGrid, this.fragment.portraitGridHeight, true);
            // A duration of 0 with fill-after makes the end state take effect at once and stay
            // applied after the animation finishes, so the grid remains at its open height.
            heightScaleAnimation.setDuration(0);
            heightScaleAnimation.setFillAfter(true);
            if (this.fragment.portraitGrid != null) {
                this.fragment.portraitGrid.startAnimation(heightScaleAnimation);
            }
        }
        if (this.fragment.landscapeExpanded) {
            HeightScaleAnimation heightScaleAnimation = new HeightScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, 0.0f, this.fragment.landscapeGrid, this.fragment.landscapeGridHeight, true);
            heightScaleAnimation.setDuration(0);
            heightScaleAnimation.setFillAfter(true);
            if (this.fragment.landscapeGrid != null) {
                this.fragment.landscapeGrid.startAnimation(heightScaleAnimation);
            }
        }
    }
}
