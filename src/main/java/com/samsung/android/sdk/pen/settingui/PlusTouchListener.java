/*
 * Ends the repeated increment that a long press started, either when the finger lifts or when the
 * gesture is cancelled. It clears the button's selected state and the flag that the updater polls.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class PlusTouchListener implements View.OnTouchListener {
    final SpenSettingEraserLayout2 layout;

    PlusTouchListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the auto increment on ACTION_UP or ACTION_CANCEL.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && layout.mAutoIncrement) {
            layout.mEraserPlusButton.setSelected(false);
            layout.mAutoIncrement = false;
        }
        // Returning false lets the button still process the touch for its click and long-click
        // handling.
        return false;
    }
}
