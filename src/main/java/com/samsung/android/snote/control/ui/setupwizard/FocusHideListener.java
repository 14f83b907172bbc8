/*
 * When an animation ends, focus is parked on the fragment's footer view. About 10 ms later,
 * FocusHideRunnable moves focus to the stored view and hides the footer.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

final class FocusHideListener implements Animation.AnimationListener {
    final TemplateSelectorFragment fragment;
    final View view;

    FocusHideListener(TemplateSelectorFragment templateSelectorFragment, View view) {
        this.fragment = templateSelectorFragment;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.fragment.footerView.clearFocus();
        this.fragment.footerView.requestFocus();
        // The no-argument Handler posts to the looper of the thread running this callback, so the
        // runnable runs on that same thread after the footer has requested focus.
        new Handler().postDelayed(new FocusHideRunnable(this), 10);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
