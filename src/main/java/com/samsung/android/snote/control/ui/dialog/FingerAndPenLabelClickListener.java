/*
 * Selects the finger-and-pen radio button in the given group when the attached label is clicked.
 * This fires the group's checked-change listener when the selection actually changes.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;
import android.widget.RadioGroup;

import com.samsung.android.snote.R;

final class FingerAndPenLabelClickListener implements View.OnClickListener {
    final RadioGroup group;
    final NoteDialogManager owner;

    FingerAndPenLabelClickListener(NoteDialogManager noteDialogManager, RadioGroup radioGroup) {
        this.owner = noteDialogManager;
        this.group = radioGroup;
    }

    @Override
    public final void onClick(View v) {
        this.group.check(R.id.finger_and_pen_radiobutton);
    }
}
