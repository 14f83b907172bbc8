/*
 * Finishes a fade-out by hiding the loading and background views and then dismissing the
 * LoadingDialog when the animator stops.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.animation.Animator;
import android.view.View;

final class FadeEndListener implements Animator.AnimatorListener {

    final LoadingDialog loadingDialog;

    FadeEndListener(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }

    /**
     * Android also calls onAnimationEnd after cancel(), so a cancelled fade still hides the views
     * and dismisses, even though onAnimationCancel itself is empty.
     */
    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.loadingDialog.loadingView.setVisibility(View.GONE);
        this.loadingDialog.backgroundView.setVisibility(View.GONE);
        this.loadingDialog.dismiss();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }
}
