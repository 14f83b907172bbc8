/*
 * Maps the end of a view Animation to one AnimationCallbacks method, chosen by an action code
 * fixed at construction. Code 0 is slide in, 1 is slide out, 2 is collapsed and 3 is expanded; any
 * other code does nothing.
 */
package com.samsung.android.snote.view.animation;

import android.view.animation.Animation;

/**
 * animation listener for animation end actions
 *
 */

public final class AnimationEndListener implements Animation.AnimationListener {
    int action = 0;
    /**
     * Must be non-null for codes 0 to 3, because onAnimationEnd calls it without a check.
     */
    AnimationCallbacks callback;

    public AnimationEndListener(int aAction, AnimationCallbacks aCallback) {
        action = aAction;
        callback = aCallback;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (action) {
            case 0:
                callback.onSlideInDone();
                break;

            case 1:
                callback.onSlideOutDone();
                break;

            case 2:
                callback.onCollapsed();
                break;

            case 3:
                callback.onExpanded();
                break;
            default:
                break;
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
