package com.samsung.android.sdk.pen.engine;

import android.animation.ValueAnimator;

/**
 * Moves the pages with the animated x, as a drag by the same offset would.
 */
class SpenGLPageDragHandler$1 implements ValueAnimator.AnimatorUpdateListener {
    final SpenGLPageDragHandler this$0;
    private final float fromX;

    SpenGLPageDragHandler$1(SpenGLPageDragHandler handler, float fromX) {
        this.this$0 = handler;
        this.fromX = fromX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.this$0.mDx = (Float) animation.getAnimatedValue() - this.this$0.mDownX;
        this.this$0.calculateRect(this.this$0.mDownX + this.this$0.mDx);
        this.this$0.mWorking = true;
    }
}
