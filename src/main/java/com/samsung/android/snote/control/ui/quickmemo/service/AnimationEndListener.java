package com.samsung.android.snote.control.ui.quickmemo.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Lays the window out for the action of a finished size animation (100001 open, 100002 minimize). */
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
        service.updateWindowLayout(actionType);
    }
}
