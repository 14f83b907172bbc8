package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch so it does not reach the views below.
class ConsumeTouchListener implements View.OnTouchListener {
    final SpenSettingEraserLayout2 layout;

    ConsumeTouchListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so touches on this view never fall through to what
        // lies beneath.
        return true;
    }
}
