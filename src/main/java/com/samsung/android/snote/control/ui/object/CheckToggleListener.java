/*
 * View click handler that flips the given check box between checked and unchecked, so a click on
 * some other view toggles the box.
 */
package com.samsung.android.snote.control.ui.object;

import android.view.View;
import android.widget.CheckBox;

final class CheckToggleListener implements View.OnClickListener {
    final InsertObjectFragment owner;
    final CheckBox checkBox;

    CheckToggleListener(InsertObjectFragment owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // A null check box turns the click into a no-op instead of throwing.
        if (this.checkBox != null) {
            if (this.checkBox.isChecked()) {
                this.checkBox.setChecked(false);
            } else {
                this.checkBox.setChecked(true);
            }
        }
    }
}
