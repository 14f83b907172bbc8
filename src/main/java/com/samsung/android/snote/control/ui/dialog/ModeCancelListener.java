/*
 * When the size dialog is cancelled, restores penSizeIndex to savedSizeIndex, moves the grid
 * adapter's selection there, and pushes the restored size to the page cache before redrawing.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

final class ModeCancelListener implements DialogInterface.OnCancelListener {
    final NoteDialogManager owner;

    ModeCancelListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Nothing is reset or redrawn when the current index already equals the saved one.
        if (NoteDialogManager.penSizeIndex != NoteDialogManager.savedSizeIndex) {
            NoteDialogManager.penSizeIndex = NoteDialogManager.savedSizeIndex;
            this.owner.gridAdapter.selectedPosition = NoteDialogManager.savedSizeIndex;
            this.owner.note.pageInfoCache.setCoordinateSize(NoteDialogManager.getSelectedSize());
            this.owner.note.refreshCanvas();
        }
    }
}
