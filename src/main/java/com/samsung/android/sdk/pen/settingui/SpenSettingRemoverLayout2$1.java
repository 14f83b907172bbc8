/*
 * Touch listener that consumes every event by returning true, so touches on the view it is
 * attached to go no further.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingRemoverLayout2$1 implements View.OnTouchListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$1(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
