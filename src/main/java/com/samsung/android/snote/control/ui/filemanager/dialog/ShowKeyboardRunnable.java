/*
 * Moves to the LockDialog's Activity UI thread and runs a ShowSoftInputRunnable there; context
 * must be an Activity.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Activity;

final class ShowKeyboardRunnable implements Runnable {

    final LockDialog owner;

    ShowKeyboardRunnable(final LockDialog lockDialog) {
        this.owner = lockDialog;
    }

    @Override
    public final void run() {
        ((Activity) this.owner.context).runOnUiThread(new ShowSoftInputRunnable(this));
    }
}
