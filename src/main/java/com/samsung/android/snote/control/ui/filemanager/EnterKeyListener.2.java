package com.samsung.android.snote.control.ui.filemanager;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter key release triggers the bottom bar, then moves focus to the select-all checkbox.
 */
final class EnterKeyListener implements View.OnKeyListener {
    final FileManagerFragment fragment;

    EnterKeyListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        // 66 is KEYCODE_ENTER and action 1 is ACTION_UP, so one press fires once.
        if (66 == keyEvent.getKeyCode() && keyEvent.getAction() == 1) {
            this.fragment.mBottomBar.callOnClick();
            this.fragment.mSelectAllCheckBox.requestFocus();
        }
        // Returning false lets other handlers still see the key.
        return false;
    }
}
