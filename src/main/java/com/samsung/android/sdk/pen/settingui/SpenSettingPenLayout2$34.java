/*
 * Tracks the cursive seekbar. Each progress change, including one made in code, sets the label to
 * the cursive string plus the value. It stores the value in the plugin under advanced index 2,
 * rebuilds the setting data and redraws the preview with the new advanced setting.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.SeekBar;

class SpenSettingPenLayout2$34 implements SeekBar.OnSeekBarChangeListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$34(SpenSettingPenLayout2 outer) {
        this.layout = outer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String cursive = new StringBuilder(String.valueOf(this.layout.mStringUtil.setString("string_cursive"))).append(" ").append(progress).toString();
        this.layout.mBeautifyCursiveTextView.setText(cursive);
        this.layout.setBeautifyAdvancedDataToPlugin(2, progress);
        this.layout.updateBeautifySettingData();
        this.layout.mPenPreview.setStrokeAdvancedSetting(this.layout.mSettingInfo.advancedSetting);
        this.layout.mPenPreview.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
