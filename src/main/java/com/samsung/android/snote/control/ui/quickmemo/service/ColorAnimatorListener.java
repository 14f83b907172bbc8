/*
 * When the night mode colour animation ends, the memo root view is redrawn once so that the final
 * colours show.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Redraws the memo once the night mode colours have settled.
 */
final class ColorAnimatorListener extends AnimatorListenerAdapter {
    final InstantMemo_Service service;

    ColorAnimatorListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // If the root view has been released, the redraw is skipped.
        if (service.penMemoRootView != null) {
            service.penMemoRootView.invalidate();
        }
    }
}
