/*
 * On a button press, resets penSizeIndex, the adapter selection and the page cache size to
 * savedSizeIndex when they differ and redraws. It then disables gridDialog's positive button and
 * dismisses the dialog. gridDialog must be an AlertDialog for the cast to hold.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ModeConfirmClickListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;

    ModeConfirmClickListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (NoteDialogManager.penSizeIndex != NoteDialogManager.savedSizeIndex) {
            NoteDialogManager.penSizeIndex = NoteDialogManager.savedSizeIndex;
            this.owner.gridAdapter.selectedPosition = NoteDialogManager.savedSizeIndex;
            this.owner.note.pageInfoCache.setCoordinateSize(NoteDialogManager.getSelectedSize());
            this.owner.note.refreshCanvas();
        }
        ((AlertDialog) this.owner.gridDialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled
                (false);
        this.owner.gridDialog.dismiss();
    }
}
