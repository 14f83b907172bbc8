/*
 * Posted by NameInputDialog.showDelayed; when run, it passes a ShowInputRunnable built around
 * itself to the Activity's UI thread, so context must be an Activity.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Activity;

final class ShowDelayedRunnable implements Runnable {

    final NameInputDialog owner;

    ShowDelayedRunnable(final NameInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((Activity) this.owner.context).runOnUiThread(new ShowInputRunnable(this));
    }
}
