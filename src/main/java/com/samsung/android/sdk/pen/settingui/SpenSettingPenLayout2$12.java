/*
 * Ends the pen-size auto-decrement on finger up or cancel by clearing the flag and the minus
 * button's selected state, but only while a long press had started it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout2$12 implements View.OnTouchListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$12(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && this.layout.mPenSizeAutoDecrement) {
            this.layout.mPenSizeMinusButton.setSelected(false);
            this.layout.mPenSizeAutoDecrement = false;
        }
        // Returning false leaves the event to the button's own click and long-click handling.
        return false;
    }
}
