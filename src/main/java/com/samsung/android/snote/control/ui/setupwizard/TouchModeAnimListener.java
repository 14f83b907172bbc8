/*
 * After an animation ends outside touch mode, the activity's startButton is briefly made focusable
 * in touch mode and given focus. About 10 ms later, TouchModeRunnable turns that focusability off
 * again.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.os.Handler;
import android.view.animation.Animation;

final class TouchModeAnimListener implements Animation.AnimationListener {
    final SetupWizardActivity activity;

    TouchModeAnimListener(SetupWizardActivity setupWizardActivity) {
        this.activity = setupWizardActivity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // In touch mode nothing happens here, and the runnable is not posted either.
        if (!this.activity.startButton.isInTouchMode()) {
            this.activity.startButton.setFocusableInTouchMode(true);
            this.activity.startButton.requestFocus();
            new Handler().postDelayed(new TouchModeRunnable(this), 10);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
