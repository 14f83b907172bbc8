/*
 * Closes the loading dialog shown during resource initialization once the ResourceInitTask reports
 * that it has finished.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.app.Dialog;

import com.samsung.android.snote.control.core.init.InitCallback;

final class DismissDialogCallback implements InitCallback {
    final FromOtherAppMainHomeActivity activity;
    final Dialog dialog;

    DismissDialogCallback(FromOtherAppMainHomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onInitFinished() {
        // Any exception from the check or the dismissal is swallowed, so a finished initialization
        // never throws into its caller.
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
