/*
 * Gives the first eraser type button a pressed look by swapping its drawable on touch-down and
 * restoring it on touch-up. Other actions leave the image unchanged. Returning false lets the
 * view's normal click handling still run.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingRemoverLayout2$14 implements View.OnTouchListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$14(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.outer.mEraserType01.setImageDrawable(this.outer.mDrawableImg.setDrawableImg("snote_eraser_popup_draw_press"));
                break;
            case MotionEvent.ACTION_UP:
                this.outer.mEraserType01.setImageDrawable(this.outer.mDrawableImg.setDrawableImg("snote_eraser_popup_draw"));
                break;
        }
        return false;
    }
}
