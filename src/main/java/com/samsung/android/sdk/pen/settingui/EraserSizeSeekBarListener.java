package com.samsung.android.sdk.pen.settingui;

import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;

class EraserSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SpenSettingEraserLayout2 layout;

    EraserSizeSeekBarListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (layout.mEraserDataList[layout.mCurrentEraserType] != null) {
            layout.mEraserDataList[layout.mCurrentEraserType].size = (float) progress;
        }
        layout.requestLayoutDisable = fromUser;
        layout.mEraserSizeTextView.setText(String.valueOf(progress + 1));
        // Moves the size label along with the seek bar thumb.
        int labelX = layout.mDrawableImg.getIntValueAppliedDensity(41.0f)
                + (int) (layout.mDrawableImg.getIntValueAppliedDensity(200.0f) * (progress / 100.0f)
                + layout.mDrawableImg.getIntValueAppliedDensity(15.0f));
        layout.mEraserSizeTextView.setX((float) labelX);
        layout.mEraserSizeTextView.setY((float) layout.mDrawableImg.getIntValueAppliedDensity(5.0f));
        if (layout.mCanvasView != null) {
            SpenSettingEraserInfo info = layout.mCanvasView.getEraserSettingInfo();
            if (info != null) {
                info.size = progress + 1;
                layout.mCanvasView.setEraserSettingInfo(info);
            }
        }
        layout.mEraserSizeSeekBar.setContentDescription(String.valueOf(layout.mEraserSizeTextView.getText().toString()) + "\u0000");
        if (layout.mEraserSizeSeekBar.getProgress() == layout.mEraserSizeSeekBar.getMax()) {
            layout.mEraserPlusButton.setAlpha(0.2f);
            layout.mEraserPlusButton.setSelected(false);
            layout.mEraserPlusButton.setEnabled(false);
            if (layout.mAutoIncrement) {
                layout.mAutoIncrement = false;
            }
        } else {
            layout.mEraserPlusButton.setAlpha(1.0f);
            layout.mEraserPlusButton.setEnabled(true);
        }
        if (layout.mEraserSizeSeekBar.getProgress() == 0) {
            layout.mEraserMinusButton.setAlpha(0.2f);
            layout.mEraserMinusButton.setSelected(false);
            layout.mEraserMinusButton.setEnabled(false);
            if (layout.mAutoDecrement) {
                layout.mAutoDecrement = false;
                return;
            }
            return;
        }
        layout.mEraserMinusButton.setAlpha(1.0f);
        layout.mEraserMinusButton.setEnabled(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
