package com.samsung.android.sdk.pen.engine;

import android.animation.Animator;

/**
 * Ends a page turn when its animation runs out: the drag stops and the host is told on which page
 * it landed. A cancelled animation is ended by whoever cancelled it (a new touch or finish), so it
 * reports nothing here.
 */
class SpenGLPageDragHandler$2 implements Animator.AnimatorListener {
    final SpenGLPageDragHandler handler;
    private final int destDirection;
    private boolean mCanceled = false;

    SpenGLPageDragHandler$2(SpenGLPageDragHandler handler, int destDirection) {
        this.handler = handler;
        this.destDirection = destDirection;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.handler.mAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.handler.mAnimating = false;
        if (mCanceled) {
            return;
        }
        this.handler.mWorking = false;
        this.handler.mForceWorking = false;
        this.handler.mDx = 0.0f;
        if (this.handler.mListener != null) {
            this.handler.mListener.onFinished();
            this.handler.mListener.onFinish(destDirection, this.handler.getPanY(destDirection));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        mCanceled = true;
        this.handler.mAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
