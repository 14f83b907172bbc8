package com.samsung.android.snote.control.ui.note;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

/**
 * Multi-window exit hook that can veto closing the window while a note has unsaved edits.
 */
final class NoteExitListener implements SMultiWindowActivity.ExitListener {
    final NoteActivity activity;

    NoteExitListener(NoteActivity noteactivity) {
        activity = noteactivity;
    }

    @Override
    public final boolean onWindowExit() {
        // A changed note in edit mode shows the save reminder (dialog 31) instead of leaving the window
        if(activity.note != null && activity.note.isEditMode()) {
            // Only an edited note in edit mode blocks exit; view mode or an unchanged note lets
            // the window close.
            if(activity.note.isNoteChanged()) {
                NoteActionBar noteactionbar = activity.controller;
                if(noteactionbar.dialogManager == null)
                    noteactionbar.initDialogHelper();
                if(noteactionbar.dialogManager != null)
                    noteactionbar.dialogManager.showDialog(31);
                // Returning false keeps the window open even when no dialog manager could be
                // created.
                return false;
            }
        }
        return true;
    }
}
