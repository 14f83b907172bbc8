/*
 * Tracks the dummy seekbar. Each progress change, including one made in code, sets the label to
 * the dummy string plus the value. It stores the value in the plugin under advanced index 4,
 * rebuilds the setting data and redraws the preview with the new advanced setting.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.SeekBar;

class SpenSettingPenLayout2$36 implements SeekBar.OnSeekBarChangeListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$36(SpenSettingPenLayout2 outer) {
        this.layout = outer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String dummy = new StringBuilder(String.valueOf(this.layout.mStringUtil.setString("string_dummy"))).append(" ").append(progress).toString();
        this.layout.mBeautifyDummyTextView.setText(dummy);
        this.layout.setBeautifyAdvancedDataToPlugin(4, progress);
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
