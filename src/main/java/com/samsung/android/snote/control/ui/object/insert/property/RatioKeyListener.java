/*
 * Handles key events on the height field and the ratio checkbox. Moving down from the height field
 * makes the checkbox clickable and focuses the ratio row. ENTER on the checkbox clicks that row.
 * Moving up from the checkbox drops its focus and clickability again.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.view.KeyEvent;
import android.view.View;

import com.samsung.android.snote.R;

/**
 * Key navigation between the height field and the ratio checkbox.
 */
final class RatioKeyListener implements View.OnKeyListener {
    final ArrangePanel panel;

    RatioKeyListener(ArrangePanel arrangePanel) {
        this.panel = arrangePanel;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (view.getId()) {
            case R.id.insert_object_property_arrange_height_edit:
                // && binds tighter than ||, so ENTER matches on both key down and key up, while
                // DPAD_DOWN matches only on key down.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    ArrangePanel.setRatioCheckClickable(this.panel, true);
                    this.panel.ratioLayout.requestFocus();
                }
                break;
            case R.id.insert_object_proeprty_ratio_checkbox:
                // Acting only on key up gives one click per ENTER press.
                if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP) {
                    this.panel.ratioLayout.callOnClick();
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    this.panel.ratioCheck.clearFocus();
                    ArrangePanel.setRatioCheckClickable(this.panel, false);
                }
                break;
            default:
                break;
        }
        // Every event, from either view or any other, re-enables panel focus and is left
        // unconsumed by returning false.
        this.panel.setFocusEnabled(true);
        return false;
    }
}
