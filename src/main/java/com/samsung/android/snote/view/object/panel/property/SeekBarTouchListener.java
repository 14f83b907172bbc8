package com.samsung.android.snote.view.object.panel.property;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the seek bar's ripple centred on its thumb rather than under the finger; the touch is
 * left to the seek bar itself.
 */
final class SeekBarTouchListener implements View.OnTouchListener {
    private final PropertySeekBar seekBar;

    SeekBarTouchListener(PropertySeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Drawable background = seekBar.getBackground();
        if (background != null) {
            background.setHotspot(seekBar.getThumbCentralX(), seekBar.getHeight() / 2f);
        }
        return false;
    }
}
