/*
 * Builds its AlertDialog on the first show call and keeps it, so later show(true) and show(false)
 * calls act on that same dialog. The title, message and style are fixed when the object is made.
 * The listener is read only when delete is clicked, so it may be set or replaced after build.
 * setEventCode only stores the command and its argument beside the dialog, and nothing in this
 * class reads them back.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.DeleteDialogStyle;
import com.samsung.android.snote.control.core.common.FileUiCommand;

/**
 * Asks to confirm a delete. The listener hears the delete button; with the two-button style a
 * cancel button only closes the dialog.
 */
public final class DeleteConfirmDialog {
    private final Activity activity;
    private final String title;
    private final String message;
    private final DeleteDialogStyle style;
    private AlertDialog dialog;
    public DialogInterface.OnClickListener listener;
    /** The command the confirm stands for, with its argument. */
    FileUiCommand eventCode;
    Object eventArgument;

    public DeleteConfirmDialog(Activity activity, String title, String message, DeleteDialogStyle style) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.style = style;
    }

    public void build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(this.title).setMessage(this.message);
        // This wrapper looks up the listener at click time rather than capturing it at build, so a
        // later assignment still counts; with a null listener, delete just closes the dialog.
        builder.setPositiveButton(R.string.string_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onClick(d, which);
                }
            }
        });
        // Any other style, including null, gets the delete button alone.
        if (this.style == DeleteDialogStyle.DELETE_DIALOG_STYLE_2_BUTTON) {
            builder.setNegativeButton(R.string.string_cancel, null);
        }
        this.dialog = builder.create();
    }

    public void setEventCode(FileUiCommand code, Object argument) {
        this.eventCode = code;
        this.eventArgument = argument;
    }

    /**
     * show(false) before any show(true) still builds a dialog, only to dismiss it.
     */
    public void show(boolean show) {
        if (this.dialog == null) {
            build();
        }
        if (show) {
            this.dialog.show();
        } else {
            this.dialog.dismiss();
        }
    }
}
