/*
 * Shows the pressed image on the second eraser type button while it is held down. The normal image
 * is restored on up.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingEraserType02TouchListener implements View.OnTouchListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserType02TouchListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eraserLayout.mEraserType02.setImageDrawable(eraserLayout.mDrawableImg.setDrawableImg("snote_eraser_popup_text_press"));
                break;
            case MotionEvent.ACTION_UP:
                eraserLayout.mEraserType02.setImageDrawable(eraserLayout.mDrawableImg.setDrawableImg("snote_eraser_popup_text"));
                break;
        }
        // Returning false lets the type click listener still receive the click.
        return false;
    }
}
