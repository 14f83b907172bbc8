package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;

/**
 * This class provides cancel button for alert dialog
 */
final class DialogCancelClickListener implements DialogInterface.OnClickListener {

    /**
     * Views of Action Bar
     */
    final NoteActionBar noteView;

    /**
     * Constructor
     *
     * @param noteView view
     */
    DialogCancelClickListener(final NoteActionBar noteView) {
        this.noteView = noteView;

    }

    /**
     * Cancelling rather than dismissing the dialog also runs any cancel listener set on it.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();

    }
}
