package com.samsung.android.snote.control.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.samsung.android.snote.library.log.Logger;

public final class ProgressPopup {

    private final String message;

    private final boolean cancelable;

    private final DialogInterface.OnCancelListener cancelListener;

    private final Context context;
    private ProgressDialog dialog = null;

    public ProgressPopup(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
        this.cancelListener = cancelListener;
    }

    public final void show() {
        // Lazily builds the dialog; while a held dialog is showing, further calls do nothing, so
        // settings passed later never reach it.
        if (this.dialog == null || !this.dialog.isShowing()) {
            this.dialog = new ProgressDialog(this.context);
            this.dialog.setMessage(this.message);
            // Touches outside never cancel, whatever cancelable says; only back can cancel, and
            // only when cancelable is true.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(this.cancelable);
            if (this.cancelListener != null) {
                this.dialog.setOnCancelListener(this.cancelListener);
            }
            this.dialog.show();
        }
    }

    public final void dismiss() {
        // The reference is cleared after a dismiss attempt, even a failed one; a dialog that is
        // not showing stays held, and show() rebuilds it.
        if (this.dialog != null && this.dialog.isShowing()) {
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
                Logger.d(this, "IngPopup mIngDialog.dismiss() fail.");
            }
            this.dialog = null;
        }
    }
}
