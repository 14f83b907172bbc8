package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;

class SpenSettingPenLayout2$48 implements View.OnKeyListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$48(SpenSettingPenLayout2 outerArg) {
        this.layout = outerArg;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (this.layout.mPenAlphaSeekbar.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (this.layout.mPenAlphaSeekbar.getProgress() == 0) {
                        break;
                    }
                    this.layout.mPenAlphaSeekbar.incrementProgressBy(-1);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (this.layout.mPenAlphaSeekbar.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // At the bar's maximum the break skips the increment and the method returns
                    // false, so the key is not consumed.
                    if (this.layout.mPenAlphaSeekbar.getProgress() == this.layout.mPenAlphaSeekbar.getMax()) {
                        break;
                    }
                    this.layout.mPenAlphaSeekbar.incrementProgressBy(1);
                }
                // Other right presses, such as key up or a press while the bar is unfocused, are
                // still consumed and change nothing.
                return true;
        }
        return false;
    }
}
