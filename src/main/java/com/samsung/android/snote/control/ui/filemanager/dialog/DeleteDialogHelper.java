/*
 * Builds and shows a delete confirmation AlertDialog in one of three styles and routes button
 * presses to a DeleteCallback. build must run before show, setDeleteAction or setCancelAction,
 * because those use the created dialog. The set methods replace the buttons made by build with
 * listeners that pass the stored FileUiCommand to callback; with a null callback a press only
 * closes the dialog.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.DeleteDialogStyle;
import com.samsung.android.snote.control.core.common.FileUiCommand;

public final class DeleteDialogHelper {
    private final CharSequence title;
    private final CharSequence message;
    final Activity activity;
    public DeleteCallback callback;
    private final DeleteDialogStyle style;
    private AlertDialog dialog;
    /**
     * Set on the first show and never cleared, so each helper shows its dialog at most once, even
     * after dismiss.
     */
    private boolean shown = false;
    FileUiCommand cancelItem;
    FileUiCommand deleteItem;

    public DeleteDialogHelper(Activity activity, CharSequence aTitle, CharSequence aMessage,
                              DeleteDialogStyle aStyle) {
        this.activity = activity;
        this.title = aTitle;
        this.message = aMessage;
        this.style = aStyle;
    }

    public final void build() {
        if (this.style == DeleteDialogStyle.DELETE_DIALOG_STYLE_1_BUTTON) {
            // One-button style: Delete finishes the activity only when the message is exactly the
            // subfolder warning; otherwise Delete has no listener and only closes the dialog.
            boolean blnFlag = this.message.equals(
                    this.activity.getResources().getString(R.string.string_destination_folder_is_a_subfolder_of_the_source_folder));
            this.dialog = new AlertDialog.Builder(this.activity).setTitle(this.title).setMessage(this.message).setPositiveButton(
                    R.string.string_delete, blnFlag ? new FinishOnClickListener(this) : null).create();
        } else if (this.style == DeleteDialogStyle.DELETE_DIALOG_STYLE_2_BUTTON) {
            this.dialog = new AlertDialog.Builder(this.activity).setTitle(this.title).setMessage(this.message).setPositiveButton(
                    R.string.string_delete, null).setNegativeButton(R.string.string_cancel, null).create();
            // Cancelling the two-button dialog dismisses it without calling the callback.
            this.dialog.setOnCancelListener(new DismissOnCancelListener(this));
        } else {
            // Any other style gets title and message but no buttons.
            this.dialog = new AlertDialog.Builder(this.activity).setTitle(this.title).setMessage(this.message).create();
        }
    }

    public final void show(boolean aNeedFinishAfterBothButton) {
        if (!this.shown) {
            this.shown = true;
            this.dialog.show();
        }
    }

    public final void setDeleteAction(FileUiCommand aCommand, String aName) {
        this.deleteItem = aCommand;
        // For the two-button style the negative button is reset to a do-nothing listener, so
        // calling this after setCancelAction drops the cancel action.
        this.dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.activity.getResources().getString(R.string.string_delete), new DeleteConfirmListener(this));
        if (this.style == DeleteDialogStyle.DELETE_DIALOG_STYLE_2_BUTTON) {
            this.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getResources().getString(R.string.string_cancel), new NoOpClickListener(this));
        }
    }

    public final void setCancelAction(FileUiCommand aCommand, String aName) {
        this.cancelItem = aCommand;
        this.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getResources().getString(R.string.string_cancel), new CancelConfirmListener(this));
    }

    public final boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
