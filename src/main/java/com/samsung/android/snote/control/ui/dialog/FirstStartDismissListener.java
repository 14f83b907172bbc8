/*
 * On a click of the attached view, stores false under note_first_start in the private
 * note_activity_preference preferences, then dismisses the owner's penModeDialog.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.Context;
import android.view.View;

final class FirstStartDismissListener implements View.OnClickListener {
    final NoteDialogManager owner;

    FirstStartDismissListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(View v) {
        // The flag is committed before the dismiss, so it is written even if dismissing triggers
        // further listeners.
        this.owner.context.getSharedPreferences("note_activity_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("note_first_start", false).commit();
        this.owner.penModeDialog.dismiss();
    }
}
