/*
 * Inserts a page built from the owner's templatePath right after the current one. Only if that
 * succeeds does it move there with no transition effect and refresh the callback's list.
 * addPageDialog is dismissed either way.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;

import com.samsung.android.snote.control.core.note.settings.TransitionEffect;

final class NextPageConfirmListener implements View.OnClickListener {
    final NoteDialogManager owner;

    NextPageConfirmListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.note.insertPage(1 + this.owner.note.getCurrentPageIndex(), this.owner.templatePath)) {
            this.owner.note.setCurrentPage(1 + this.owner.note.getCurrentPageIndex());
            this.owner.note.updateNote2(TransitionEffect.TRANSITION_EFFECT_NONE, true);
            this.owner.callback.refreshList();
        }
        this.owner.addPageDialog.dismiss();
    }
}
