/*
 * Passes an AnimatorSet's start, cancel and end events to the owning SlideAnimator's callback and
 * drops repeat events. The callback is read when each event fires, so a callback set after the
 * slide began still receives later events.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;

final class SlideAnimatorListener implements Animator.AnimatorListener {
    final SlideAnimator owner;

    SlideAnimatorListener(SlideAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if(this.owner.callback != null) {
            this.owner.callback.onSlideStart();
        }

    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so the callback sees onSlideCancel and
        // then onSlideEnd for the same slide.
        if(this.owner.callback != null) {
            this.owner.callback.onSlideCancel(this.owner.animationState);
        }

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if(this.owner.callback != null) {
            this.owner.callback.onSlideEnd(this.owner.animationState);
        }

    }
}
