/*
 * Leaves the screen on discard. It destroys the note only when it has zero or fewer pages, then
 * finishes the owner's context, which must be an Activity or the cast throws.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.samsung.android.snote.library.util.Logger;

final class DiscardClickListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;

    DiscardClickListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger.d("NoteConfirmDialog", "DISCARD_DIALOG finish()");
        // A null note or a note with pages skips destruct, but finish still runs.
        if (this.owner.note != null && this.owner.note.getPageCount() <= 0) {
            this.owner.note.destruct();
        }
        ((Activity) this.owner.context).finish();
    }
}
