/*
 * Moves the size seek bar by one step for left and right d-pad presses. Steps are taken only while
 * the bar is focused and on key down. Other keys are returned as unhandled.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;

class SpenSettingEraserSizeKeyListener implements View.OnKeyListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserSizeKeyListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean b_return = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (eraserLayout.mEraserSizeSeekBar.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // At the limit, the break skips setting the result, so the key comes back
                    // unhandled and can be used elsewhere, for example to move focus.
                    if (eraserLayout.mEraserSizeSeekBar.getProgress() == 0) {
                        break;
                    }
                    eraserLayout.mEraserSizeSeekBar.incrementProgressBy(-1);
                }
                // When the bar is not focused or the event is a key up, the left key is still
                // consumed.
                b_return = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (eraserLayout.mEraserSizeSeekBar.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (eraserLayout.mEraserSizeSeekBar.getProgress() == eraserLayout.mEraserSizeSeekBar.getMax()) {
                        break;
                    }
                    eraserLayout.mEraserSizeSeekBar.incrementProgressBy(1);
                }
                // The right key behaves the same way: consumed unless the bar is already at its
                // maximum.
                b_return = true;
                break;
        }
        return b_return;
    }
}
