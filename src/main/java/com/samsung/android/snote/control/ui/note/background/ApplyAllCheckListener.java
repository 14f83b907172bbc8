/*
 * Stores the state of the "apply to all pages" checkbox on the dialog as a mode flag: 1 when the
 * box is checked, 0 when it is not.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.view.View;

final class ApplyAllCheckListener implements View.OnClickListener {
    ApplyAllCheckListener(ChangeBackgroundDialog dialog) {
        this.owner = dialog;
    }

    public final void onClick(View v) {
        if (owner.notedocCheckBox.isChecked()) {
            owner.applyAllMode = 1;
        } else {
            owner.applyAllMode = 0;
        }
    }

    private final ChangeBackgroundDialog owner;
}
