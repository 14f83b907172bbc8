/*
 * Forwards seek bar changes to the palette. Each progress change calls changeProgress with false,
 * and ending a touch drag sends the final value once with true. mProgress holds the latest value
 * seen.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    ProgressSeekListener(PropertiesColorPalette aPropertiesColorPalette) {
        this.palette = aPropertiesColorPalette;
        this.mProgress = 0;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.mProgress = seekBar.getProgress();
        this.palette.changeProgress(this.mProgress, true);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.mProgress = progress;
        this.palette.changeProgress(progress, false);
    }

    int mProgress;
    final PropertiesColorPalette palette;
}
