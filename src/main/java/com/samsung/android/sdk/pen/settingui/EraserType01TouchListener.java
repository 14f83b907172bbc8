/*
 * Shows the first eraser type button's pressed image on touch down and its normal image again on
 * touch up.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class EraserType01TouchListener implements View.OnTouchListener {
    final SpenSettingEraserLayout2 layout;

    EraserType01TouchListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.mEraserType01.setImageDrawable(layout.mDrawableImg.setDrawableImg("snote_eraser_popup_draw_press"));
                break;
            case MotionEvent.ACTION_UP:
                layout.mEraserType01.setImageDrawable(layout.mDrawableImg.setDrawableImg("snote_eraser_popup_draw"));
                break;
        }
        // Returning false leaves the event to the view itself, so its click listener still runs.
        return false;
    }
}
