/*
 * Inverts the paste conflict dialog's applyAll on each checked change instead of copying
 * isChecked, so the flag matches the checkbox only if both start equal.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.widget.CompoundButton;

final class ToggleCheckListenerB implements CompoundButton.OnCheckedChangeListener {
    final PasteConflictDialog owner;

    ToggleCheckListenerB(PasteConflictDialog aOwner) {
        this.owner = aOwner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.owner.applyAll = !this.owner.applyAll;
    }
}
