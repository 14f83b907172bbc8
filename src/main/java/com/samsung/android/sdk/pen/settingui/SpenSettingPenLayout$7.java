/*
 * Handles the pen size bar. Each change updates the label, passes the progress to
 * updateCanvasSettingView, redraws the preview with the resulting size and tells the host
 * listener. Releasing the bar refreshes the presets while the preset tab is open.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.SeekBar;

class SpenSettingPenLayout$7 implements SPenSeekBarView.SPenSeekBarChangeListner {
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$7(SpenSettingPenLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar, int type) {
        if (this.layout.mPresetButton.isSelected()) {
            this.layout.updatePresetAdapter();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar, int type) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int type) {
        // The bar counts in tenths above the pen's minimum size; progress 0 shows as 1.
        this.layout.mPenSizeSeekbarView.setText(String.valueOf(progress + 1));
        this.layout.updateCanvasSettingView(progress);
        // Read after updateCanvasSettingView has run with the new progress.
        this.layout.mPenPreview.setStrokeSize(this.layout.mSettingInfo.size);
        this.layout.mPenPreview.invalidate();
        if (this.layout.mSeekBarChangeListener != null) {
            this.layout.mSeekBarChangeListener.onProgressChanged();
        }
    }

    @Override
    public void onUpdate(boolean fromUser, int type) {
    }
}
