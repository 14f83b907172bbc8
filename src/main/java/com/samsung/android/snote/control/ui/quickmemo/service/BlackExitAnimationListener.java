/*
 * Listens to an exit animation and, once it ends, hides the screen-off memo's root view with GONE
 * so it no longer draws or takes space. The start and repeat callbacks need no action.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;
import android.view.animation.Animation;

/**
 * The memo leaves the screen once its exit animation ends.
 */
final class BlackExitAnimationListener implements Animation.AnimationListener {
    final InstantMemo_Service service;
    final boolean saved;

    BlackExitAnimationListener(InstantMemo_Service service, boolean saved) {
        this.service = service;
        this.saved = saved;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The root view may already have been released, so a null root is skipped.
        if (service.penMemoRootView != null) {
            service.penMemoRootView.setVisibility(View.GONE);
        }
    }
}
