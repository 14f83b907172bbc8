package com.samsung.android.snote.control.ui.note.background;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for the Pattern tab; consumes no key events.
 */
final class TabKeyListener implements View.OnKeyListener {
    TabKeyListener(ChangeBackgroundDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Returning false lets the tab's default key handling run.
     */
    public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    private final ChangeBackgroundDialog owner;
}
