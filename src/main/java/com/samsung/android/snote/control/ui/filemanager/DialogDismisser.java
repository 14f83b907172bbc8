/*
 * Once initialization reports completion, closes the given dialog if it is still showing. Any
 * exception thrown while checking or dismissing is swallowed, so the callback never fails.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.Dialog;

import com.samsung.android.snote.control.core.init.InitCallback;

final class DialogDismisser implements InitCallback {
    final MainHomeActivity activity;
    final Dialog dialog;

    DialogDismisser(MainHomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onInitFinished() {
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
