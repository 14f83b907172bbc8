package com.samsung.android.snote.control.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks what to do with a file whose name is in use: replace it, rename, or cancel (skip), with an
 * apply-to-all box when the owner gives its text. Shown by CheckDuplicationDialog: replace is its
 * positive button, rename its negative and cancel its neutral one, which a back press also gives.
 */
public final class ReplaceDialog implements DuplicationResultListener {
    private final CheckDuplicationDialog dialog;
    private final ReplaceDialogCallback callback;

    public ReplaceDialog(Context context, ReplaceDialogCallback callback) {
        this.dialog = new CheckDuplicationDialog(context, this);
        this.callback = callback;
    }

    public void setReplaceText(String text) {
        this.dialog.setPositiveButtonLabel(text);
    }

    public void setCancelText(String text) {
        this.dialog.setNeutralButtonLabel(text);
    }

    public void setRenameText(String text) {
        this.dialog.setNegativeButtonLabel(text);
    }

    public void setApplyToAllText(String text) {
        this.dialog.setCheckBoxLabel(text);
    }

    public void show(String title, String message) {
        this.dialog.show(title, message);
    }

    @Override
    public void onResult(int which, boolean applyAll) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.callback.onReplace(applyAll);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.callback.onRename(applyAll);
        } else {
            this.callback.onCancel(applyAll);
        }
    }
}
