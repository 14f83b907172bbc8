/*
 * Reacts to the end of an animation by calling setBusy(true) on the fragment's listener, but only
 * while the fragment's mSelectedNum shows at least one cover selected.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.animation.Animation;

final class ClickAnimationEndListener implements Animation.AnimationListener {
    final SetupWizardCoverFragment fragment;

    ClickAnimationEndListener(SetupWizardCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // With zero selected, the listener's busy state is left as it was.
        if (this.fragment.mSelectedNum > 0) {
            this.fragment.mListener.setBusy(true);
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }
}
