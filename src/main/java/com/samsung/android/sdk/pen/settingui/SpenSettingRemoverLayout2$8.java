/*
 * Ends plus-button auto-increment when the finger lifts or the gesture is cancelled. It clears the
 * selected look and the flag, so RptUpdater stops rescheduling. Returning false leaves normal
 * click handling intact.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingRemoverLayout2$8 implements View.OnTouchListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$8(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && this.outer.mAutoIncrement) {
            this.outer.mEraserPlusButton.setSelected(false);
            this.outer.mAutoIncrement = false;
        }
        return false;
    }
}
