/*
 * Ends auto-increment when Enter is released on the plus button while it is selected. This is the
 * keyboard counterpart of the plus touch listener.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;

class SpenSettingEraserPlusKeyListener implements View.OnKeyListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserPlusKeyListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Only Enter on key up clears the state; other keys and Enter key down fall through.
            case KeyEvent.KEYCODE_ENTER:
                if (eraserLayout.mEraserPlusButton.isSelected() && event.getAction() == KeyEvent.ACTION_UP) {
                    eraserLayout.mEraserPlusButton.setSelected(false);
                    eraserLayout.mAutoIncrement = false;
                    break;
                }
        }
        // Returning false lets the view's default key handling still run.
        return false;
    }
}
