/*
 * Hover listener that consumes every hover event by returning true, so the view's own hover
 * handling never runs.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout2$28 implements View.OnHoverListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$28(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        return true;
    }
}
