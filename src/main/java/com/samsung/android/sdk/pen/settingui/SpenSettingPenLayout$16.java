/*
 * Consumes every touch on its view and asks the layout's parents not to intercept, so no touch
 * passes through to views behind it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$16 implements View.OnTouchListener
{
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$16(SpenSettingPenLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        this.layout.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
