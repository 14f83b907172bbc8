/*
 * Plus-button click: advances the size seek bar one step and disables the button once progress
 * reaches the maximum. While the current cutter size is under 10, it also raises that size by
 * mCanvasSize / 1080 (1.0 on a 1080 canvas) and copies it into mSettingInfo.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout2$5 implements View.OnClickListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$5(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public void onClick(View v) {
        this.outer.mEraserSizeSeekBar.incrementProgressBy(1);
        if (this.outer.mEraserSizeSeekBar.getProgress() >= this.outer.mEraserSizeSeekBar.getMax()) {
            this.outer.mEraserPlusButton.setEnabled(false);
        } else {
            this.outer.mEraserPlusButton.setEnabled(true);
        }
        if (this.outer.mCutterDataList[this.outer.mCurrentCutterType].size < 10.0f) {
            this.outer.mCutterDataList[this.outer.mCurrentCutterType].size += this.outer.mCanvasSize / 1080.0f;
            this.outer.mSettingInfo.size = this.outer.mCutterDataList[this.outer.mCurrentCutterType].size;
        }
    }
}
