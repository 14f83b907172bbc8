/*
 * Shows the second eraser type button's pressed image on touch down and its normal image again on
 * touch up.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class EraserType02TouchListener implements View.OnTouchListener {
    final SpenSettingEraserLayout2 layout;

    EraserType02TouchListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.mEraserType02.setImageDrawable(layout.mDrawableImg.setDrawableImg("snote_eraser_popup_text_press"));
                break;
            case MotionEvent.ACTION_UP:
                layout.mEraserType02.setImageDrawable(layout.mDrawableImg.setDrawableImg("snote_eraser_popup_text"));
                break;
        }
        // Returning false leaves the event to the view itself, so its click listener still runs.
        return false;
    }
}
