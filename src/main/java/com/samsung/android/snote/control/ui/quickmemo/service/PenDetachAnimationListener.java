/*
 * When the title bar's fade-in animation ends, the delete and save buttons are enabled only if
 * something is drawn. For an empty memo they stay disabled.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.animation.Animation;
import com.samsung.android.snote.framework.ViewHelper;

/**
 * Once the title bar has faded in, its buttons take taps when something is drawn.
 */
final class PenDetachAnimationListener implements Animation.AnimationListener {
    final InstantMemo_Service service;

    PenDetachAnimationListener(InstantMemo_Service service) {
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
        // isEmptyMemo is read at the end of the animation, so strokes drawn during the fade are
        // counted.
        ViewHelper.setViewEnabled(service.deleteButton, !service.isEmptyMemo());
        ViewHelper.setViewEnabled(service.saveButton, !service.isEmptyMemo());
    }
}
