/*
 * Runnable that asks the fragment's current note to update itself, so the update can be posted to
 * run later.
 */
package com.samsung.android.snote.control.ui.note;

final class UpdateNoteRunnable implements Runnable {
    final NoteActionBar fragment;

    UpdateNoteRunnable(NoteActionBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.getCurrentNote().updateNote();
    }
}
