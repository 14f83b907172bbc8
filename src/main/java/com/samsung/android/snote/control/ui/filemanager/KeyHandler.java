/*
 * Reacts only to the page-up key. While the drawer is open it selects menu row 1 and records
 * selectionIndex 2. Every page-up is consumed and other keys pass through.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.KeyEvent;
import android.view.View;

final class KeyHandler implements View.OnKeyListener {
    final MainHomeActivity activity;

    KeyHandler(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_PAGE_UP) {
            return false;
        }
        if (this.activity.drawerOpened) {
            this.activity.selectionIndex = 2;
            this.activity.menuList.setSelection(1);
        }
        return true;
    }
}
