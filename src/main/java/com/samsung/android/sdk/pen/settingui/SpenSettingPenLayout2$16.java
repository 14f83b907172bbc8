package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout2$16 implements View.OnTouchListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$16(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Release or cancel stops the opacity auto-decrement and unselects the minus button.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && this.this$0.mPenAlphaAutoDecrement) {
            this.this$0.mOpacityMinusButton.setSelected(false);
            this.this$0.mPenAlphaAutoDecrement = false;
        }
        // Returning false does not swallow the touch.
        return false;
    }
}
