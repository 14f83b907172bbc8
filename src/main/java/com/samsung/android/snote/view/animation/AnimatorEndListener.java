/*
 * Uses the same action-code dispatch for property Animators. On end, codes 0 to 2 first notify the
 * CompleteCallback listener and then the matching AnimationCallbacks method, while code 3 calls
 * only onExpanded.
 */
package com.samsung.android.snote.view.animation;

import android.animation.Animator;

/**
 * Animator listener for animation end actions
 *
 */
public final class AnimatorEndListener implements Animator.AnimatorListener {

    private final AnimationCallbacks callback;
    private final int action;
    /**
     * Must be set before an animation with action 0, 1 or 2 ends, because onAnimationEnd calls it
     * without a null check; code 3 never touches it.
     */
    public CompleteCallback listener;

    public AnimatorEndListener(final int action, final AnimationCallbacks callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override public void onAnimationRepeat(final Animator animation) {}
    @Override public void onAnimationStart(final Animator animation) {}
    /**
     * Cancel does nothing here; Animator still delivers onAnimationEnd after a cancel, so the
     * dispatch runs then too.
     */
    @Override public void onAnimationCancel(final Animator animation) {}

    @Override public void onAnimationEnd(final Animator animation) {

        switch (this.action) {

        case 0:
            this.listener.onComplete();
        	this.callback.onSlideInDone();
        	return;

        case 1:
            this.listener.onComplete();
            this.callback.onSlideOutDone();
        	return;

        case 2:
            this.listener.onComplete();
        	this.callback.onCollapsed();
        	return;

        case 3:
        	this.callback.onExpanded();
        	return;
        default:
            break;
        }
    }
}
