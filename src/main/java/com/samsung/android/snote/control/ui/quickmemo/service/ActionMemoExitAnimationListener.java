/*
 * Animation listener of InstantMemo_Service whose start and repeat callbacks do nothing; only the
 * end acts on the service.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;
import android.view.animation.Animation;

/**
 * The memo leaves the screen once its exit animation ends.
 */
final class ActionMemoExitAnimationListener implements Animation.AnimationListener {
    final InstantMemo_Service service;

    ActionMemoExitAnimationListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The root view may already be null. GONE, unlike INVISIBLE, also frees the view's layout
        // space.
        if (service.penMemoRootView != null) {
            service.penMemoRootView.setVisibility(View.GONE);
        }
    }
}
