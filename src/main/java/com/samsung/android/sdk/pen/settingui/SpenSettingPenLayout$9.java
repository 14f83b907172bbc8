/*
 * Moves the pen selection one slot left or right with the D-pad, taking the first selected pen
 * type view as the current pen.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;

class SpenSettingPenLayout$9 implements View.OnKeyListener {
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$9(SpenSettingPenLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down moves the selection; other actions return false so the view handles them.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int count = this.layout.mPenTypeView.size();
        int selected = -1;
        for (int i = 0; i < count; i++) {
            if (this.layout.mPenTypeView.get(i).isSelected()) {
                selected = i;
                break;
            }
        }
        // Left and right step to the neighbouring pen, and stop at either end of the row.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && selected > 0) {
            this.layout.penSelectIndex(selected - 1);
            return true;
        }
        // With no pen selected, selected stays -1 and neither key moves anything; e.g. with 5 pens
        // and the last selected, right falls through.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && selected >= 0 && selected < count - 1) {
            this.layout.penSelectIndex(selected + 1);
            return true;
        }
        // Returning false lets the view's default key handling run.
        return false;
    }
}
