package com.samsung.android.snote.control.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Asks what to do with a file whose name is in use: replace it, rename, or cancel (skip), with an
 * apply-to-all box when the owner gives its text.
 */
public final class ReplaceDialog {
    private final Context context;
    private final ReplaceDialogCallback callback;
    private String replaceText;
    private String cancelText;
    private String renameText;
    private String applyToAllText;

    public ReplaceDialog(Context context, ReplaceDialogCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setReplaceText(String text) {
        this.replaceText = text;
    }

    public void setCancelText(String text) {
        this.cancelText = text;
    }

    public void setRenameText(String text) {
        this.renameText = text;
    }

    public void setApplyToAllText(String text) {
        this.applyToAllText = text;
    }

    public void show(String title, String message) {
        final CheckBox applyToAll = this.applyToAllText == null ? null : new CheckBox(this.context);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setTitle(title).setMessage(message)
                .setCancelable(false);
        if (applyToAll != null) {
            applyToAll.setText(this.applyToAllText);
            builder.setView(applyToAll);
        }
        builder.setPositiveButton(this.replaceText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onReplace(applyToAll != null && applyToAll.isChecked());
            }
        });
        builder.setNeutralButton(this.renameText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onRename(applyToAll != null && applyToAll.isChecked());
            }
        });
        builder.setNegativeButton(this.cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancel(applyToAll != null && applyToAll.isChecked());
            }
        });
        builder.show();
    }
}
