/*
 * Selects the pen-only radio button in the given group when the attached view is clicked. The
 * group's checked-change listener runs if the selection changes.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;
import android.widget.RadioGroup;

import com.samsung.android.snote.R;

final class PenOnlyGroupClickListener implements View.OnClickListener {
    final NoteDialogManager owner;
    final RadioGroup group;

    PenOnlyGroupClickListener(NoteDialogManager noteDialogManager, RadioGroup radioGroup) {
        this.owner = noteDialogManager;
        this.group = radioGroup;
    }

    @Override
    public final void onClick(View v) {
        this.group.check(R.id.pen_only_radiobutton);
    }
}
