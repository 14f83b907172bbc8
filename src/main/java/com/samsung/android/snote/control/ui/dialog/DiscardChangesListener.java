/*
 * Leaves the edit page through the callback with false, then tells the user with a long
 * changes-discarded toast built from the manager's context.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class DiscardChangesListener implements DialogInterface.OnClickListener {

    final NoteDialogManager manager;

    DiscardChangesListener(NoteDialogManager manager) {
        this.manager = manager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.manager.callback.exitEditPage(false);
        Toast.makeText(this.manager.context, R.string.string_changes_discarded, Toast.LENGTH_LONG).show();
    }
}
