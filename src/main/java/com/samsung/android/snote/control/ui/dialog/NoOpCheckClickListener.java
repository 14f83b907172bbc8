/*
 * A click handler with an empty body; attaching it still marks the view clickable.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;

final class NoOpCheckClickListener implements View.OnClickListener {

    final NoteDialogManager manager;

    NoOpCheckClickListener(NoteDialogManager manager) {
        this.manager = manager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
