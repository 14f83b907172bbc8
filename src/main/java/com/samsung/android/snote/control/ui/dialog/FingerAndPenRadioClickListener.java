/*
 * Selects the finger-and-pen radio button in the given group on a click of the attached view. The
 * group's checked-change listener runs only if this changes the selection.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;
import android.widget.RadioGroup;

import com.samsung.android.snote.R;

final class FingerAndPenRadioClickListener implements View.OnClickListener {
    final NoteDialogManager owner;
    final RadioGroup group;

    FingerAndPenRadioClickListener(NoteDialogManager noteDialogManager, RadioGroup radioGroup) {
        this.owner = noteDialogManager;
        this.group = radioGroup;
    }

    @Override
    public final void onClick(View v) {
        this.group.check(R.id.finger_and_pen_radiobutton);
    }
}
