package com.samsung.android.snote.control.ui.util;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that re-applies the expanded state of both template lists after a window change, once
 * the delay set by the sender has passed.
 */
final class DelayedAnimHandler extends Handler {

    final TemplateFragment fragment;

    DelayedAnimHandler(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.fragment.refreshViews();
        // Re-apply the expanded state of the lists at once, without a visible animation
        if (this.fragment.portraitExpanded) {
            // Zero duration with fill-after snaps the list straight to its full height, so no
            // visible animation plays.
            HeightScaleAnimation heightScaleAnimation = new HeightScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, 0.0f, this.fragment.portraitList, this.fragment.portraitHeight, true);
            heightScaleAnimation.setDuration(0);
            heightScaleAnimation.setFillAfter(true);
            // The list may be null at this point, so the animation is only started when it exists.
            if (this.fragment.portraitList != null) {
                this.fragment.portraitList.startAnimation(heightScaleAnimation);
            }
        }
        if (this.fragment.landscapeExpanded) {
            HeightScaleAnimation heightScaleAnimation = new HeightScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, 0.0f, this.fragment.landscapeList, this.fragment.landscapeHeight, true);
            heightScaleAnimation.setDuration(0);
            heightScaleAnimation.setFillAfter(true);
            if (this.fragment.landscapeList != null) {
                this.fragment.landscapeList.startAnimation(heightScaleAnimation);
            }
        }
    }
}
