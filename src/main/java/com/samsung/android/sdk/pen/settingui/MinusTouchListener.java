/*
 * Ends the repeated decrement that a long press started, either when the finger lifts or when the
 * gesture is cancelled. It clears the button's selected state and the flag that the updater polls.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class MinusTouchListener implements View.OnTouchListener {
    final SpenSettingEraserLayout2 layout;

    MinusTouchListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the auto decrement on ACTION_UP or ACTION_CANCEL.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && layout.mAutoDecrement) {
            layout.mEraserMinusButton.setSelected(false);
            layout.mAutoDecrement = false;
        }
        // Returning false lets the button still process the touch for its click and long-click
        // handling.
        return false;
    }
}
