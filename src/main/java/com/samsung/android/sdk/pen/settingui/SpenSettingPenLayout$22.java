/*
 * Consumes every hover event on its view by returning true, so the view's own hover handling never
 * runs.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$22 implements View.OnHoverListener {
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$22(SpenSettingPenLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        return true;
    }
}
