/*
 * Toggles the select-all checkbox and applies the new state to the shown folder when the centre or
 * enter key is released.
 */
package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.view.KeyEvent;
import android.view.View;

/** The centre or enter key on the select-all box checks or clears the whole folder shown. */
final class SelectAllKeyListener implements View.OnKeyListener {
    final ImportSCloudListActivity activity;

    SelectAllKeyListener(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Other keys return false, so focus movement and other key handling still work.
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Both the down and the up of these keys are consumed, but only the up toggles, so one
        // press flips the box once; a checked box becomes unchecked and applySelectAll gets false.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            boolean checked = !this.activity.selectionBarCheckBox.isChecked();
            this.activity.selectionBarCheckBox.setChecked(checked);
            ImportSCloudListActivity.applySelectAll(this.activity, checked);
        }
        return true;
    }
}
