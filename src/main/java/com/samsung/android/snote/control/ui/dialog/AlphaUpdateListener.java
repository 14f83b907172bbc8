/*
 * Applies each animation frame's value to the loading and background views of a LoadingDialog, so
 * both always fade together at the same alpha.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final LoadingDialog loadingDialog;

    AlphaUpdateListener(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must carry a Float property named current; without it the lookup gives null
        // and the unboxing throws.
        float floatValue = ((Float) valueAnimator.getAnimatedValue("current")).floatValue();
        this.loadingDialog.loadingView.setAlpha(floatValue);
        this.loadingDialog.backgroundView.setAlpha(floatValue);
    }
}
