/*
 * Ends the pen-size auto-increment that a long press on the plus button started: on finger up or
 * cancel it clears the flag and the button's selected state.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout2$10 implements View.OnTouchListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$10(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && this.layout.mPenSizeAutoIncrement) {
            this.layout.mPenSizePlusButton.setSelected(false);
            this.layout.mPenSizeAutoIncrement = false;
        }
        // Returning false lets the button go on with its own click and long-click handling of the
        // event.
        return false;
    }
}
