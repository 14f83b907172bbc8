package com.samsung.android.snote.control.ui.quickmemo.service;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;

/**
 * The pen-detach frames, played once; finishListener runs when the last frame has been shown for its
 * duration. animationState is 1 while playing and 2 once finished.
 */
final class PenDetachAnimationDrawable extends AnimationDrawable {
    Runnable finishListener;
    int animationState;

    @Override
    public void start() {
        animationState = 1;
        super.start();
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        if (isOneShot() && index == getNumberOfFrames() - 1 && animationState == 1) {
            animationState = 2;
            if (finishListener != null) {
                scheduleSelf(finishListener, SystemClock.uptimeMillis() + getDuration(index));
            }
        }
        return changed;
    }
}
