package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout2$6 implements SeekBar.OnSeekBarChangeListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$6(SpenSettingPenLayout2 outerArg) {
        this.layout = outerArg;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject() != null) {
            float settingMin = this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().getMinSettingValue();
            float settingMax = this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().getMaxSettingValue();
            if (this.layout.mPenAlphaPreview.getVisibility() == View.VISIBLE) {
                float strokeSize = (float) (2.7d + (((double) progress) * 6.3d) / 140.0d);
                RelativeLayout.LayoutParams lParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.layout.mDrawableImg.getIntValueAppliedDensity(strokeSize));
                lParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lParams2.rightMargin = this.layout.mDrawableImg.getIntValueAppliedDensity(3.0f);
                lParams2.leftMargin = this.layout.mDrawableImg.getIntValueAppliedDensity(2.0f);
                lParams2.bottomMargin = this.layout.mDrawableImg.getIntValueAppliedDensity(9.5f - strokeSize / 2.0f);
                this.layout.mPenAlphaPreview.setLayoutParams(lParams2);
            }
            this.layout.mPenSizeTextView.setText(String.valueOf(((int) settingMin) * 10 + progress));
            int ff = this.layout.mDrawableImg.getIntValueAppliedDensity(45.0f) + ((int) (((float) this.layout.mDrawableImg.getIntValueAppliedDensity(197.0f)) * (((float) progress) / ((settingMax - settingMin) * 10.0f))));
            if (((int) settingMin) * 10 + progress >= 100) {
                ff = this.layout.mDrawableImg.getIntValueAppliedDensity(42.0f) + ((int) ((((float) progress) / ((settingMax - settingMin) * 10.0f)) * ((float) this.layout.mDrawableImg.getIntValueAppliedDensity(197.0f))));
            }
            this.layout.mPenSizeSeekbar.setContentDescription(new StringBuilder(String.valueOf(this.layout.mPenSizeTextView.getText().toString())).append("\u0000").toString());
            this.layout.mPenSizeTextView.setX((float) ff);
            this.layout.mPenSizeTextView.setY((float) this.layout.mDrawableImg.getIntValueAppliedDensity(5.0f));
            if (this.layout.mCanvasView != null) {
                if (this.layout.mCanvasView.getCanvasWidth() < this.layout.mCanvasView.getCanvasHeight()) {
                    this.layout.mCanvasSize = this.layout.mCanvasView.getCanvasWidth();
                } else {
                    this.layout.mCanvasSize = this.layout.mCanvasView.getCanvasHeight();
                }
                if (this.layout.mCanvasSize == 0) {
                    this.layout.mCanvasSize = 1080;
                }
            } else {
                this.layout.mCanvasSize = 1080;
            }
            this.layout.mSettingInfo.size = ((((float) progress) / 10.0f) + settingMin) * ((float) this.layout.mCanvasSize) / 360.0f;
            this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().setSize(this.layout.mSettingInfo.size);
            this.layout.mPenPreview.setStrokeSize(this.layout.mSettingInfo.size);
            this.layout.mPenPreview.invalidate();
            if (this.layout.mCanvasView != null) {
                SpenSettingPenInfo penInfo = this.layout.mCanvasView.getPenSettingInfo();
                if (penInfo != null) {
                    penInfo.size = this.layout.mSettingInfo.size;
                    this.layout.mCanvasView.setPenSettingInfo(penInfo);
                }
            }
            if (this.layout.mPenSizeSeekbar.getProgress() == this.layout.mPenSizeSeekbar.getMax()) {
                this.layout.mPenSizePlusButton.setAlpha(0.2f);
                this.layout.mPenSizePlusButton.setSelected(false);
                this.layout.mPenSizePlusButton.setEnabled(false);
                if (this.layout.mPenSizeAutoIncrement) {
                    this.layout.mPenSizeAutoIncrement = false;
                }
            } else {
                this.layout.mPenSizePlusButton.setAlpha(1.0f);
                this.layout.mPenSizePlusButton.setEnabled(true);
            }
            if (this.layout.mPenSizeSeekbar.getProgress() == 0) {
                this.layout.mPenSizeMinusButton.setAlpha(0.2f);
                this.layout.mPenSizeMinusButton.setSelected(false);
                this.layout.mPenSizeMinusButton.setEnabled(false);
                if (this.layout.mPenSizeAutoDecrement) {
                    this.layout.mPenSizeAutoDecrement = false;
                    return;
                }
                return;
            }
            this.layout.mPenSizeMinusButton.setAlpha(1.0f);
            this.layout.mPenSizeMinusButton.setEnabled(true);
        }
    }
}
