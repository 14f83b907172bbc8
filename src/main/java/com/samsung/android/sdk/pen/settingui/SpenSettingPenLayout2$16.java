/*
 * Ends the opacity auto-decrement on finger up or cancel by clearing the flag and the minus
 * button's selected state, but only while that flag is set.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout2$16 implements View.OnTouchListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$16(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && this.layout.mPenAlphaAutoDecrement) {
            this.layout.mOpacityMinusButton.setSelected(false);
            this.layout.mPenAlphaAutoDecrement = false;
        }
        // Returning false leaves the event to the button's own click and long-click handling.
        return false;
    }
}
