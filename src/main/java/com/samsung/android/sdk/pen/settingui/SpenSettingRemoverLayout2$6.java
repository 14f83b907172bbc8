/*
 * Minus-button click: moves the size seek bar back one step and disables the button at progress 0.
 * While the current cutter size is above 0, it also lowers that size by mCanvasSize / 1080 (2.0
 * per click on a 2160 canvas) and copies it into mSettingInfo.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingRemoverLayout2$6 implements View.OnClickListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$6(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public void onClick(View v) {
        this.outer.mEraserSizeSeekBar.incrementProgressBy(-1);
        if (this.outer.mEraserSizeSeekBar.getProgress() <= 0) {
            this.outer.mEraserMinusButton.setEnabled(false);
        } else {
            this.outer.mEraserMinusButton.setEnabled(true);
        }
        if (this.outer.mCutterDataList[this.outer.mCurrentCutterType].size > 0.0f) {
            this.outer.mCutterDataList[this.outer.mCurrentCutterType].size -= this.outer.mCanvasSize / 1080.0f;
            this.outer.mSettingInfo.size = this.outer.mCutterDataList[this.outer.mCurrentCutterType].size;
        }
    }
}
