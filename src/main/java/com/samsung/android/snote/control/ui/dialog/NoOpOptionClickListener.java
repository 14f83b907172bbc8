/*
 * Does nothing on click; setting it on a view still makes that view clickable.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;

final class NoOpOptionClickListener implements View.OnClickListener {

    final NoteDialogManager manager;

    NoOpOptionClickListener(NoteDialogManager manager) {
        this.manager = manager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
