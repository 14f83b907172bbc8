package com.samsung.android.snote.control.ui.object.insert.property;

import android.app.Activity;

/**
 * Shows the soft keyboard for the focused size field on the UI thread.
 */
public final class KeyboardRunnable implements Runnable {
    /**
     * Posts the keyboard request to the UI thread.
     */
    final ArrangePanel panel;

    public KeyboardRunnable(ArrangePanel arrangePanel) {
        this.panel = arrangePanel;
    }

    @Override
    public final void run() {
        ((Activity) this.panel.context).runOnUiThread(new KeyboardShowRunnable(this));
    }
}
