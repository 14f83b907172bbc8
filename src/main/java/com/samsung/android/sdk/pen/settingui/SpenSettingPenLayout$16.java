package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$16 implements View.OnTouchListener
{
    final SpenSettingPenLayout this$0;

    SpenSettingPenLayout$16(SpenSettingPenLayout this$0)
    {
        this.this$0 = this$0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Consumes every touch and keeps parents from intercepting it, so touches do not pass
        // through this view.
        this.this$0.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
