/*
 * Lets the D-pad step the eraser size while the size seek bar has focus. Left and right key
 * presses become clicks on the minus and plus buttons, so they keep the same limits as touch
 * clicks.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;

class EraserSizeKeyListener implements View.OnKeyListener {
    final SpenSettingEraserLayout2 layout;

    EraserSizeKeyListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = true;
        // 21 and 22 are the D-pad left and right keys.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Only key-down acts, but the matching key-up is still consumed because result
                // stays true.
                if (layout.mEraserSizeSeekBar.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    layout.mEraserMinusButton.performClick();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (layout.mEraserSizeSeekBar.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    layout.mEraserPlusButton.performClick();
                }
                break;
            default:
                // Other keys return false so the view handles them normally.
                result = false;
                break;
        }
        return result;
    }
}
