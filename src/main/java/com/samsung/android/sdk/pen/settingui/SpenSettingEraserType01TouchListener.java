/*
 * Shows the pressed image on the first eraser type button while it is held down. The normal image
 * is restored on up.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingEraserType01TouchListener implements View.OnTouchListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserType01TouchListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eraserLayout.mEraserType01.setImageDrawable(eraserLayout.mDrawableImg.setDrawableImg("snote_eraser_popup_draw_press"));
                break;
            case MotionEvent.ACTION_UP:
                eraserLayout.mEraserType01.setImageDrawable(eraserLayout.mDrawableImg.setDrawableImg("snote_eraser_popup_draw"));
                break;
        }
        // Returning false lets the type click listener still receive the click.
        return false;
    }
}
