package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout2$5 implements SeekBar.OnSeekBarChangeListener {
    final SpenSettingPenLayout2 layout;
    int oldProgress;

    SpenSettingPenLayout2$5(SpenSettingPenLayout2 outerArg) {
        this.layout = outerArg;
        this.oldProgress = -1;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.layout.isMagicPenEnable) {
            this.layout.handler.postAtFrontOfQueue(new SpenSettingPenLayout2$5$1(this));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.layout.isMagicPenEnable) {
            this.layout.alphaDrawable.setAlpha(this.layout.mPenAlpha);
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int penIndex = this.layout.mPenPluginManager.getPenPluginIndexByPenName(this.layout.mSettingInfo.name);
        if (penIndex != -1 && this.layout.mPenPluginInfoList.get(penIndex).getPenPluginObject() != null && seekBar == this.layout.mPenAlphaSeekbar && this.oldProgress != progress) {
            if (this.layout.mPenAlphaPreview.getVisibility() == View.VISIBLE) {
                this.layout.mPenAlphaPreview.setAlpha((float) (((double) progress) / 100.0d));
            }
            this.layout.mPenAlphaTextView.setText(new StringBuilder(String.valueOf(String.valueOf(progress + 1))).append("%").toString());
            int x = this.layout.mDrawableImg.getIntValueAppliedDensity(43.0f) + ((int) (((float) this.layout.mDrawableImg.getIntValueAppliedDensity(193.0f)) * (((float) progress) / 99.0f)));
            this.layout.mPenAlphaSeekbar.setContentDescription(new StringBuilder(String.valueOf(this.layout.mPenAlphaTextView.getText().toString())).append("\u0000").toString());
            this.layout.mPenAlphaTextView.setX((float) x);
            this.layout.mPenAlphaTextView.setY((float) this.layout.mDrawableImg.getIntValueAppliedDensity(5.0f));
            this.oldProgress = progress;
            if (this.layout.mCanvasView != null) {
                SpenSettingPenInfo penInfo = this.layout.mCanvasView.getPenSettingInfo();
                if (penInfo != null) {
                    if (this.layout.mPenPluginInfoList.get(penIndex).getPenPluginObject().getPenAttribute(1)) {
                        this.layout.mPenAlpha = Math.round((((float) progress) * 255.0f) / 99.0f);
                        this.layout.mPenPreview.setStrokeAlpha(this.layout.mPenAlpha);
                        this.layout.mPenPreview.invalidate();
                        penInfo.color = (this.layout.mPenAlpha << 24) & -16777216 | (penInfo.color & 0xffffff);
                        this.layout.mPenAlphaSeekbarColor.setColor(penInfo.color);
                        this.layout.mSettingInfo.color = penInfo.color;
                    }
                    this.layout.mCanvasView.setPenSettingInfo(penInfo);
                    this.layout.mPenPluginInfoList.get(penIndex).getPenPluginObject().setColor(penInfo.color);
                }
            }
            if (this.layout.mPenAlphaSeekbar.getProgress() == this.layout.mPenAlphaSeekbar.getMax()) {
                this.layout.mOpacityPlusButton.setAlpha(0.2f);
                this.layout.mOpacityPlusButton.setSelected(false);
                this.layout.mOpacityPlusButton.setEnabled(false);
                if (this.layout.mPenAlphaAutoIncrement) {
                    this.layout.mPenAlphaAutoIncrement = false;
                }
            } else {
                this.layout.mOpacityPlusButton.setAlpha(1.0f);
                this.layout.mOpacityPlusButton.setEnabled(true);
            }
            if (this.layout.mPenAlphaSeekbar.getProgress() == 0) {
                this.layout.mOpacityMinusButton.setAlpha(0.2f);
                this.layout.mOpacityMinusButton.setSelected(false);
                this.layout.mOpacityMinusButton.setEnabled(false);
                if (this.layout.mPenAlphaAutoDecrement) {
                    this.layout.mPenAlphaAutoDecrement = false;
                }
            } else {
                this.layout.mOpacityMinusButton.setAlpha(1.0f);
                this.layout.mOpacityMinusButton.setEnabled(true);
            }
            if (this.layout.isMagicPenEnable) {
                if (this.layout.alphaDrawable != null) {
                    this.layout.alphaDrawable.setAlpha(this.layout.mPenAlpha);
                }
                this.layout.mPenAlphaSeekbarColor.setColor(0);
            }
        }
    }
}
