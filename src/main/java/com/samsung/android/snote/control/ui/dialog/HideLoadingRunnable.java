/*
 * Posted by LoadingDialog.fadeOutAndDismiss. It stops the frame animation and starts a new
 * fadeAnimator on the dialog, driving AlphaUpdateListener on each frame and FadeEndListener at the
 * end.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import com.easing.animation.interpolator.EaseInterpolator;

final class HideLoadingRunnable implements Runnable {

    HideLoadingRunnable(LoadingDialog loading) {
        this.loadingDialog = loading;
    }

    @Override
    public void run() {
        if (this.loadingDialog.frameAnimation != null) {
            this.loadingDialog.frameAnimation.stop();
            this.loadingDialog.frameAnimation = null;
        }
        // Animates a value named current from 1.0 to 0.0. With the 2000 ms post delay, the 1000 ms
        // start delay and the 400 ms duration, the fade ends about 3.4 s after fadeOutAndDismiss
        // is called.
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("current", 1.0f, 0.0f);
        this.loadingDialog.fadeAnimator = ValueAnimator.ofPropertyValuesHolder(holder1);
        this.loadingDialog.fadeAnimator.addUpdateListener(new AlphaUpdateListener(this.loadingDialog));
        this.loadingDialog.fadeAnimator.addListener(new FadeEndListener(this.loadingDialog));
        this.loadingDialog.fadeAnimator.setInterpolator(new EaseInterpolator());
        this.loadingDialog.fadeAnimator.setDuration(400L);
        this.loadingDialog.fadeAnimator.setStartDelay(1000L);
        this.loadingDialog.fadeAnimator.start();
    }

    final LoadingDialog loadingDialog;
}
