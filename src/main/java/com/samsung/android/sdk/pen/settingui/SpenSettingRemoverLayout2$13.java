/*
 * Maps D-pad left and right to clicks on the minus and plus buttons while the size seek bar has
 * focus, acting on key-down only.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;

class SpenSettingRemoverLayout2$13 implements View.OnKeyListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$13(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean z = true;
        // Both D-pad keys are reported as handled even on key-up or without seek bar focus, so
        // they go no further than this listener. Other keys return false and pass on.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (this.outer.mEraserSizeSeekBar.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    this.outer.mEraserMinusButton.performClick();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (this.outer.mEraserSizeSeekBar.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    this.outer.mEraserPlusButton.performClick();
                }
                break;
            default:
                z = false;
                break;
        }
        return z;
    }
}
