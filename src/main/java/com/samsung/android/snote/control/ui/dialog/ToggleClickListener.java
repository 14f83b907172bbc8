/*
 * Flips toggleToolsCheckBox on each click of the view it is set on; setChecked then notifies the
 * box's own change listeners.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

    final NoteDialogManager manager;

    ToggleClickListener(NoteDialogManager manager) {
        this.manager = manager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.manager.toggleToolsCheckBox.setChecked(!this.manager.toggleToolsCheckBox.isChecked());
    }
}
