/*
 * Selects pen-only in the given group on a click, first clearing the given button if it is
 * checked.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.samsung.android.snote.R;

final class PenOnlyLabelClickListener implements View.OnClickListener {
    final NoteDialogManager owner;
    final RadioButton button;
    final RadioGroup group;

    PenOnlyLabelClickListener(NoteDialogManager noteDialogManager, RadioButton radioButton,
            RadioGroup radioGroup) {
        this.owner = noteDialogManager;
        this.button = radioButton;
        this.group = radioGroup;
    }

    @Override
    public final void onClick(View v) {
        // The button is unchecked directly before group.check marks pen-only. group.check fires
        // the group's checked-change listener when the selection changes.
        if (this.button.isChecked()) {
            this.button.setChecked(false);
        }
        this.group.check(R.id.pen_only_radiobutton);
    }
}
