/*
 * Touch listener that asks this layout's ancestors not to intercept the touch and consumes every
 * event, so scrolling parents cannot take the gesture.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout2$27 implements View.OnTouchListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$27(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.layout.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
