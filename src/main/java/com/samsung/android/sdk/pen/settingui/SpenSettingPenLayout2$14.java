/*
 * Ends the opacity auto-increment on finger up or cancel by clearing the flag and the plus
 * button's selected state, but only while that flag is set.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout2$14 implements View.OnTouchListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$14(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && this.layout.mPenAlphaAutoIncrement) {
            this.layout.mOpacityPlusButton.setSelected(false);
            this.layout.mPenAlphaAutoIncrement = false;
        }
        // Returning false leaves the event to the button's own click and long-click handling.
        return false;
    }
}
