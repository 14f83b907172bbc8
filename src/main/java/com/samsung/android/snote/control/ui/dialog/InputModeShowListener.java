package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.samsung.android.snote.R;

/**
 * Sets the radio group from the current pen mode each time the dialog appears.
 */
final class InputModeShowListener implements DialogInterface.OnShowListener {
    final NoteDialogManager owner;
    final RadioGroup group;

    InputModeShowListener(NoteDialogManager noteDialogManager, RadioGroup radioGroup) {
        this.owner = noteDialogManager;
        this.group = radioGroup;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The check fires the checked listener, which passes the mode the note already has to the
        // callback and sets the label colours.
        if (!this.owner.note.isFingerDrawing) {
            this.group.check(R.id.pen_only_radiobutton);
        } else {
            this.group.check(R.id.finger_and_pen_radiobutton);
        }
    }
}
