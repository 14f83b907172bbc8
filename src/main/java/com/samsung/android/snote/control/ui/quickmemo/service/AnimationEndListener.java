package com.samsung.android.snote.control.ui.quickmemo.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Lays the window out when the minimize animation (100002) ends. The opening animation (100001)
 * is started by updateWindowLayout(100001) itself, after the window is laid out, so its end adds
 * nothing; laying out again would start it anew without end.
 */
final class AnimationEndListener extends AnimatorListenerAdapter {
    final QuickMemo_Service service;
    final int actionType;
    final float end;

    AnimationEndListener(QuickMemo_Service service, int actionType, float end) {
        this.service = service;
        this.actionType = actionType;
        this.end = end;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (actionType != 100001) {
            service.updateWindowLayout(actionType);
        }
    }
}
