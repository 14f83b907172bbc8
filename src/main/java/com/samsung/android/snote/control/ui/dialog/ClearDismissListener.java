/*
 * Calls callback.closeDialogs whenever the dialog it is attached to is dismissed, whether by a
 * button, a cancel or code.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

final class ClearDismissListener implements DialogInterface.OnDismissListener {
    final NoteDialogManager owner;

    ClearDismissListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.callback.closeDialogs();
    }
}
