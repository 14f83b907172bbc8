/*
 * Second step of FocusHideListener: moves focus to the listener's stored view, then takes the
 * footer out of layout with GONE.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.View;

final class FocusHideRunnable implements Runnable {
    final FocusHideListener listener;

    FocusHideRunnable(FocusHideListener focusHideListener) {
        this.listener = focusHideListener;
    }

    @Override
    public final void run() {
        this.listener.view.requestFocus();
        this.listener.fragment.footerView.setVisibility(View.GONE);
    }
}
