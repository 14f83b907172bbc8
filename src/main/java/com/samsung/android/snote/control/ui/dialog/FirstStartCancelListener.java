/*
 * When the attached dialog is cancelled, stores false under note_first_start in the private
 * note_activity_preference preferences, the same write the dismiss click makes.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

final class FirstStartCancelListener implements DialogInterface.OnCancelListener {
    final NoteDialogManager owner;

    FirstStartCancelListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // commit writes before returning; its boolean result is ignored.
        this.owner.context.getSharedPreferences("note_activity_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("note_first_start", false).commit();
    }
}
