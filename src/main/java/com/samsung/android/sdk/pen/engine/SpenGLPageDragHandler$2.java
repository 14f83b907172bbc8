package com.samsung.android.sdk.pen.engine;

import android.animation.Animator;

/**
 * Ends a page turn when its animation runs out: the drag stops and the host is told on which page
 * it landed. A cancelled animation is ended by whoever cancelled it (a new touch or finish), so it
 * reports nothing here.
 */
class SpenGLPageDragHandler$2 implements Animator.AnimatorListener {
    final SpenGLPageDragHandler this$0;
    private final int destDirection;
    private boolean mCanceled = false;

    SpenGLPageDragHandler$2(SpenGLPageDragHandler handler, int destDirection) {
        this.this$0 = handler;
        this.destDirection = destDirection;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.this$0.mAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.this$0.mAnimating = false;
        if (mCanceled) {
            return;
        }
        this.this$0.mWorking = false;
        this.this$0.mForceWorking = false;
        this.this$0.mDx = 0.0f;
        if (this.this$0.mListener != null) {
            this.this$0.mListener.onFinished();
            this.this$0.mListener.onFinish(destDirection, this.this$0.getPanY(destDirection));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        mCanceled = true;
        this.this$0.mAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
