/*
 * Swallows every hover event on the view it is attached to and does nothing else with them.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingEraserHoverListener implements View.OnHoverListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserHoverListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        // Returning true marks the hover as handled, so it is not passed on.
        return true;
    }
}
