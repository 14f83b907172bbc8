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
        // A changed note in edit mode opens the notes editor instead of leaving the window
        if(activity.note != null && activity.note.isEditMode()) {
            // Only an edited note in edit mode blocks exit; view mode or an unchanged note lets
            // the window close.
            if(activity.note.isNoteChanged()) {
                NoteActionBar noteactionbar = activity.controller;
                if(noteactionbar.notesEditor == null)
                    noteactionbar.createNotesEditor();
                if(noteactionbar.notesEditor != null)
                    noteactionbar.notesEditor.start(31);
                // Returning false keeps the window open even when no notes editor could be
                // created.
                return false;
            }
        }
        return true;
    }
}
