package com.samsung.android.sdk.pen.engine;

import android.animation.ValueAnimator;

/**
 * Moves the pages with the animated x, as a drag by the same offset would.
 */
class SpenGLPageDragHandler$1 implements ValueAnimator.AnimatorUpdateListener {
    final SpenGLPageDragHandler handler;
    private final float fromX;

    SpenGLPageDragHandler$1(SpenGLPageDragHandler handler, float fromX) {
        this.handler = handler;
        this.fromX = fromX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.handler.mDx = (Float) animation.getAnimatedValue() - this.handler.mDownX;
        this.handler.calculateRect(this.handler.mDownX + this.handler.mDx);
        this.handler.mWorking = true;
    }
}
