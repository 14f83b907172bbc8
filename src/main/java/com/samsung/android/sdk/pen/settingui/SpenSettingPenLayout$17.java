/*
 * Consumes every hover event on its view by returning true, so the view's own onHoverEvent is not
 * called for it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$17 implements View.OnHoverListener
{
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$17(SpenSettingPenLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public boolean onHover(View v, MotionEvent event)
    {
        return true;
    }
}
