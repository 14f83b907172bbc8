package com.samsung.android.snote.control.ui.quickmemo.service;

import android.animation.ValueAnimator;
import android.view.WindowManager;

/** Fades the window with the size animation: it opens to full alpha and minimizes to none. */
final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final QuickMemo_Service service;
    final int actionType;

    AnimationUpdateListener(QuickMemo_Service service, int actionType) {
        this.service = service;
        this.actionType = actionType;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        WindowManager.LayoutParams params = service.getAttributes();
        params.alpha = actionType == 100002 ? 1.0F - fraction : fraction;
        service.setAttributes(params);
    }
}
