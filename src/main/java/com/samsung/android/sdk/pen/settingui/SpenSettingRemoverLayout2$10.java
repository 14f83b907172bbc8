/*
 * Ends minus-button auto-decrement when the finger lifts or the gesture is cancelled. It clears
 * the selected look and the flag, so RptUpdater stops rescheduling. Returning false leaves normal
 * click handling in place.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingRemoverLayout2$10 implements View.OnTouchListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$10(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && this.outer.mAutoDecrement) {
            this.outer.mEraserMinusButton.setSelected(false);
            this.outer.mAutoDecrement = false;
        }
        return false;
    }
}
