/*
 * Stops auto-increment when the touch on the plus button ends. That happens on up, on cancel, or
 * when the finger slides outside the button's bounds.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingEraserPlusTouchListener implements View.OnTouchListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserPlusTouchListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Coordinates are local to the button, so anything below 0 or beyond the width or height
        // means the finger has left it.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || event.getX() < 0.0f || event.getY() < 0.0f || event.getX() > ((float) eraserLayout.mEraserPlusButton.getWidth()) || event.getY() > ((float) eraserLayout.mEraserPlusButton.getHeight())) && eraserLayout.mAutoIncrement) {
            eraserLayout.mEraserPlusButton.setSelected(false);
            eraserLayout.mAutoIncrement = false;
        }
        // Returning false leaves click and long-click detection to the button.
        return false;
    }
}
