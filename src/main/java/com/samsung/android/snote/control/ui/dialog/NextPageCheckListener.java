/*
 * Inserts a default page right after the current one. On success it moves to the new page without
 * a transition and refreshes the callback's list. addPageDialog is dismissed whether or not the
 * insert succeeded.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;

import com.samsung.android.snote.control.core.note.settings.TransitionEffect;

final class NextPageCheckListener implements View.OnClickListener {
    final NoteDialogManager owner;

    NextPageCheckListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.note.insertDefaultPage(1 + this.owner.note.getCurrentPageIndex())) {
            this.owner.note.setCurrentPage(1 + this.owner.note.getCurrentPageIndex());
            this.owner.note.updateNote2(TransitionEffect.TRANSITION_EFFECT_NONE, true);
            this.owner.callback.refreshList();
        }
        this.owner.addPageDialog.dismiss();
    }
}
