/*
 * Ends auto-decrement when Enter is released on the minus button while it is selected. This is the
 * keyboard counterpart of the minus touch listener.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;

class SpenSettingEraserMinusKeyListener implements View.OnKeyListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserMinusKeyListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Only Enter on key up clears the state; other keys and Enter key down fall through
            // untouched.
            case KeyEvent.KEYCODE_ENTER:
                if (eraserLayout.mEraserMinusButton.isSelected() && event.getAction() == KeyEvent.ACTION_UP) {
                    eraserLayout.mEraserMinusButton.setSelected(false);
                    eraserLayout.mAutoDecrement = false;
                    break;
                }
        }
        // Returning false lets the view's default key handling still run.
        return false;
    }
}
