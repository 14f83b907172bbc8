/*
 * Previews the size tapped in the grid. It stores the position in penSizeIndex and the adapter,
 * redraws the grid and the canvas with the new size, and enables the positive button only while
 * the tapped index differs from savedSizeIndex.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class ModeItemClickListener implements AdapterView.OnItemClickListener {
    final NoteDialogManager owner;

    ModeItemClickListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already-selected cell does nothing. With saved 2, tapping 4 enables the
        // button, and tapping 2 again disables it.
        if (NoteDialogManager.penSizeIndex != position) {
            NoteDialogManager.penSizeIndex = position;
            this.owner.gridAdapter.selectedPosition = position;
            // Makes the grid redraw so the highlighted cell follows selectedPosition.
            this.owner.gridAdapter.notifyDataSetChanged();
            this.owner.note.pageInfoCache.setCoordinateSize(NoteDialogManager.getSelectedSize());
            this.owner.note.refreshCanvas();
            if (NoteDialogManager.penSizeIndex == NoteDialogManager.savedSizeIndex) {
                ((AlertDialog) this.owner.gridDialog)
                        .getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            } else {
                ((AlertDialog) this.owner.gridDialog)
                        .getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        }
    }
}
