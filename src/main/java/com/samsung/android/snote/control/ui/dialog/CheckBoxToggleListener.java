/*
 * Inverts the checked state of the owner's setAsCheckBox on every click of the view it is attached
 * to.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;

final class CheckBoxToggleListener implements View.OnClickListener {
    /**
     * The checkbox is read from this owner at click time, not when the listener is built.
     */
    final NoteDialogManager owner;

    CheckBoxToggleListener(NoteDialogManager noteDialogManager) {
        this.owner = noteDialogManager;
    }

    @Override
    public final void onClick(View v) {
        // Fails if the owner's setAsCheckBox has not been set.
        if (this.owner.setAsCheckBox.isChecked()) {
            this.owner.setAsCheckBox.setChecked(false);
        } else {
            this.owner.setAsCheckBox.setChecked(true);
        }
    }
}
