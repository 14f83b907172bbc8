/*
 * Forwards every click on the attached view to NoteActionBar.onPageModeChanged, whichever view was
 * clicked.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.View;

final class NoteClickListener implements View.OnClickListener {
    final NoteActionBar actionBar;

    NoteClickListener(NoteActionBar noteActionBar) {
        this.actionBar = noteActionBar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.actionBar.onPageModeChanged();
    }
}
