/*
 * On dialog dismissal, clears the note selection and drops the fragment's reference to the snap
 * note loading dialog.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final InsertObjectFragment owner;

    DismissListener(InsertObjectFragment outer) {
        owner = outer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.noteControl.clearSelection();
        owner.snapNoteLoadingDialog = null;
    }
}
