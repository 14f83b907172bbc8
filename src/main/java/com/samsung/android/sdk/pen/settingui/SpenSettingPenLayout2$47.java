/*
 * Lets the D-pad nudge the pen size seek bar one step at a time. Left lowers its progress by one
 * and right raises it by one, but only while the bar has focus and only on key down.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;

class SpenSettingPenLayout2$47 implements View.OnKeyListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$47(SpenSettingPenLayout2 outerArg) {
        this.layout = outerArg;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (this.layout.mPenSizeSeekbar.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // At progress 0 the break skips the decrement and the method returns false, so
                    // the key is not consumed and other handlers can act on it.
                    if (this.layout.mPenSizeSeekbar.getProgress() == 0) {
                        break;
                    }
                    this.layout.mPenSizeSeekbar.incrementProgressBy(-1);
                }
                // Any other left press, such as key up or a press while the bar is unfocused, is
                // still consumed and changes nothing.
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (this.layout.mPenSizeSeekbar.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (this.layout.mPenSizeSeekbar.getProgress() == this.layout.mPenSizeSeekbar.getMax()) {
                        break;
                    }
                    this.layout.mPenSizeSeekbar.incrementProgressBy(1);
                }
                return true;
        }
        return false;
    }
}
