/*
 * Reacts to eraser-size seek bar changes by turning progress into a canvas-scaled size. It stores
 * that size in the current cutter entry, in mSettingInfo and in the canvas remover settings, then
 * moves the size label along with the thumb. Plus and minus button states are refreshed only when
 * the canvas reports a remover type other than 1.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

class SpenSettingRemoverLayout2$11 implements SeekBar.OnSeekBarChangeListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$11(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.outer.mCutterDataList[this.outer.mCurrentCutterType] != null) {
            // Progress maps to size (progress + 1) * mCanvasSize / 1080, so progress 4 gives 5.0
            // on a 1080 canvas and 10.0 on a 2160 canvas.
            this.outer.mCutterDataList[this.outer.mCurrentCutterType].size = ((float) (progress + 1)) * 10.0f / 10.0f * (this.outer.mCanvasSize / 1080.0f);
        }
        this.outer.requestLayoutDisable = fromUser;
        this.outer.mEraserSizeTextView.setText(String.valueOf(progress + 1));
        // Label x is 41dp + (int)(200dp * progress / 9 + 15dp), all density-applied, so progress 0
        // sits near 56dp and progress 9 near 256dp.
        int mEraseX = this.outer.mDrawableImg.getIntValueAppliedDensity(41.0f) + ((int) (((float) this.outer.mDrawableImg.getIntValueAppliedDensity(200.0f)) * (((float) progress) / 9.0f) + this.outer.mDrawableImg.getIntValueAppliedDensity(15.0f)));
        int mEraseY = this.outer.mDrawableImg.getIntValueAppliedDensity(5.0f);
        this.outer.mEraserSizeTextView.setX((float) mEraseX);
        this.outer.mEraserSizeTextView.setY((float) mEraseY);
        // Defaults to 1, so without a canvas view or remover info the button-state block below is
        // skipped.
        int SettingType = 1;
        if (this.outer.mCanvasView != null) {
            SpenSettingRemoverInfo info = this.outer.mCanvasView.getRemoverSettingInfo();
            if (info != null) {
                this.outer.mSettingInfo.size = info.size = ((float) (progress + 1)) * 10.0f / 10.0f * (this.outer.mCanvasSize / 1080.0f);
                SettingType = this.outer.mSettingInfo.type = info.type;
                this.outer.mCanvasView.setRemoverSettingInfo(info);
            }
        }
        this.outer.mEraserSizeSeekBar.setContentDescription(new StringBuilder(String.valueOf(this.outer.mEraserSizeTextView.getText().toString())).append("\0").toString());
        if (SettingType != 1) {
            // At the maximum the plus button is disabled and any running auto-increment stops; at
            // 0 the same happens to the minus button.
            if (this.outer.mEraserSizeSeekBar.getProgress() == this.outer.mEraserSizeSeekBar.getMax()) {
                this.outer.mEraserPlusButton.setSelected(false);
                this.outer.mEraserPlusButton.setEnabled(false);
                if (this.outer.mAutoIncrement) {
                    this.outer.mAutoIncrement = false;
                }
            } else {
                this.outer.mEraserPlusButton.setEnabled(true);
            }
            if (this.outer.mEraserSizeSeekBar.getProgress() == 0) {
                this.outer.mEraserMinusButton.setSelected(false);
                this.outer.mEraserMinusButton.setEnabled(false);
                if (this.outer.mAutoDecrement) {
                    this.outer.mAutoDecrement = false;
                    return;
                }
                return;
            }
            this.outer.mEraserMinusButton.setEnabled(true);
        }
    }
}
