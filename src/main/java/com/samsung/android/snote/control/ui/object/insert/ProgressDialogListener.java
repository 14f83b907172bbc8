/*
 * Shows a loading ProgressDialog while a clipboard task runs: onStart creates and shows it, and
 * onFinished dismisses it and clears the field. onConfirm always answers false, and progress
 * counts and messages are ignored.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.app.ProgressDialog;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.TaskCallback;

final class ProgressDialogListener implements TaskCallback {
    final ExternalDataInserter editor;
    private ProgressDialog progressDialog;

    ProgressDialogListener(ExternalDataInserter editor) {
        this.editor = editor;
        this.progressDialog = null;
    }

    @Override
    public final void onFinished() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public final boolean onConfirm(boolean confirmed) {
        return false;
    }

    @Override
    public final void onProgress(int count) {
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onStart(int count) {
        // The null check keeps repeated onStart calls from stacking dialogs; after onFinished, a
        // fresh dialog is created.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.editor.context);
            this.progressDialog.setMessage(this.editor.context.getString(R.string.string_loading_dot_dot_dot));
            this.progressDialog.show();
        }
    }
}
