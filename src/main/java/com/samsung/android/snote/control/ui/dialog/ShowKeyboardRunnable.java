/*
 * Runs after the delay on the Handler's thread and passes the keyboard request on to the UI thread
 * of the dialog's Activity.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.app.Activity;

final class ShowKeyboardRunnable implements Runnable {

    final PasswordDialog passwordDialog;

    ShowKeyboardRunnable(PasswordDialog passwordDialog) {
        this.passwordDialog = passwordDialog;
    }

    /**
     * The cast throws ClassCastException if the dialog's context is not an Activity.
     */
    @Override // java.lang.Runnable
    public final void run() {
        ((Activity) this.passwordDialog.context).runOnUiThread(new ShowKeyboardOnUiRunnable(this));
    }
}
