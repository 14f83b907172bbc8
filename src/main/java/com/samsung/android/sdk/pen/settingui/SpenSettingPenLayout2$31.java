/*
 * On every touch, asks the layout's parents not to intercept touch events, and returns true so the
 * event is consumed here.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout2$31 implements View.OnTouchListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$31(SpenSettingPenLayout2 outer) {
        this.layout = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.layout.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
