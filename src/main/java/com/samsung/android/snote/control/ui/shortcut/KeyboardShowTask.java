/*
 * Runs from the Handler posted by FileNameDialog and forwards the keyboard work to the UI thread;
 * the dialog's context must be an Activity or the cast fails.
 */
package com.samsung.android.snote.control.ui.shortcut;

import android.app.Activity;

final class KeyboardShowTask implements Runnable {
    final FileNameDialog dialog;

    KeyboardShowTask(FileNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ((Activity) this.dialog.context).runOnUiThread(new KeyboardShowRunnable(this));
    }
}
