package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

/**
 * Mirrors a touch onto a given seek bar's selected state: it is selected on press and deselected
 * on release or cancel.
 */
class SpenSettingPenLayout2$53 implements View.OnTouchListener {
    final SpenSettingPenLayout2 layout;
    private final SeekBar seekBar;

    SpenSettingPenLayout2$53(SpenSettingPenLayout2 spenSettingPenLayout2, SeekBar seekBar) {
        this.layout = spenSettingPenLayout2;
        this.seekBar = seekBar;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.seekBar.setSelected(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.seekBar.setSelected(false);
                break;
        }
        // Moves and other actions change nothing. Returning false leaves the touch for the view's
        // own handling.
        return false;
    }
}
