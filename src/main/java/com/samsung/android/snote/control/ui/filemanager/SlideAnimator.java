/*
 * Slides a view on the Y axis back to a translation of zero using an AnimatorSet. Start, end and
 * cancel are reported to an optional callback through one shared SlideAnimatorListener. Each
 * startSlide call cancels and drops the previous set before building a new one, and resets the
 * state handed to the callback to 1.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class SlideAnimator {
    AnimatorSet animatorSet;
    int animationState;
    SlideAnimationCallback callback;
    /**
     * Created once in the constructor and attached to every new set, so the callback always sees
     * this animator's current fields.
     */
    final Animator.AnimatorListener animatorListener;
    View targetView;

    public SlideAnimator() {
        this.animatorSet = null;
        this.animationState = 1;
        this.callback = null;
        this.animatorListener = new SlideAnimatorListener(this);
        this.targetView = null;
    }

    public final void startSlide(View targetView, long duration, boolean startListener) {
        ObjectAnimator animator = null;
        if(this.animatorSet != null) {
            // Listeners are removed before the cancel so that the old slide's cancel and end
            // events never reach the callback.
            this.animatorSet.removeAllListeners();
            this.animatorSet.cancel();
        }
        this.animatorSet = null;
        this.animationState = 1;
        this.targetView = targetView;
        // A null view leaves animatorSet null, so nothing starts and no callback fires.
        if(this.targetView != null) {
            animator = createTranslationAnimator(0, this.targetView, duration);
        }

        if(animator != null) {
            this.animatorSet = new AnimatorSet();
            this.animatorSet.play(animator);
        }

        if(this.animatorSet != null) {
            // With startListener false, the slide runs without notifying the callback at all.
            if(startListener) {
                this.animatorSet.addListener(this.animatorListener);
            }

            this.animatorSet.start();
        }

    }

    static ObjectAnimator createTranslationAnimator(float trans, View view, long duration) {
        // Given one value, the animator starts from the view's current translationY; for example,
        // a view at 300 pixels slides back to 0 over the given duration.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[] {trans});
        animator.setDuration(duration);
        return animator;
    }
}
