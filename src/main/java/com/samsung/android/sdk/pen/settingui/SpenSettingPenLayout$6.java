/*
 * Handles the pen panel's opacity bar. Dragging turns progress into an alpha, folds it into the
 * pen colour and redraws the preview. The canvas and the host listener hear of the change only
 * through onUpdate, and releasing the bar refreshes the presets while the preset tab is open.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout$6 implements SPenSeekBarView.SPenSeekBarChangeListner {
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$6(SpenSettingPenLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar, int type) {
        // Presets are redrawn once per touch, and only while the preset list is showing.
        if (this.layout.mPresetButton.isSelected()) {
            this.layout.updatePresetAdapter();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar, int type) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int type) {
        // Progress 0..99 maps back onto alpha 0..255, the reverse of the mapping that sets the
        // bar from the pen colour. The pen's RGB stays as it is.
        this.layout.mPenAlpha = Math.round(progress / 99.0f * 255.0f);
        // The low 24 bits keep the RGB; e.g. progress 50 gives round(128.8) = 129 = 0x81, so
        // 0xFF336699 becomes 0x81336699.
        int color = (this.layout.mSettingInfo.color & 0x00ffffff) | (this.layout.mPenAlpha << 24 & 0xff000000);
        this.layout.mSettingInfo.color = color;
        // Progress 0 shows as 1% and 99 as 100%.
        this.layout.mPenAlphaSeekbarView.setText(String.valueOf(progress + 1) + "%");
        this.layout.mPenPreview.setStrokeAlpha(this.layout.mPenAlpha);
        this.layout.mPenPreview.setStrokeColor(color);
        this.layout.mPenPreview.invalidate();
    }

    @Override
    public void onUpdate(boolean fromUser, int type) {
        if (this.layout.mCanvasView != null) {
            SpenSettingPenInfo info = this.layout.mCanvasView.getPenSettingInfo();
            if (info != null) {
                // The canvas gets the colour already built in onProgressChanged.
                info.color = this.layout.mSettingInfo.color;
                this.layout.mCanvasView.setPenSettingInfo(info);
            }
        }
        if (this.layout.mSeekBarChangeListener != null) {
            this.layout.mSeekBarChangeListener.onProgressChanged();
        }
    }
}
