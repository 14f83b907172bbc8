/*
 * Steps the pen-size seekbar down by one on a minus-button click, never below zero, and recomputes
 * the pen size from the shorter canvas side with the same formula as the plus handler.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$18 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$18(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Progress is lowered only while it is above 0, so repeated clicks stop at the bottom of
        // the bar.
        if (this.layout.mPenSizeSeekbar.getProgress() > 0) {
            this.layout.mPenSizeSeekbar.incrementProgressBy(-1);
        }
        float minValue = this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().getMinSettingValue();
        if (this.layout.mCanvasView != null) {
            if (this.layout.mCanvasView.getCanvasWidth() < this.layout.mCanvasView.getCanvasHeight()) {
                this.layout.mCanvasSize = this.layout.mCanvasView.getCanvasWidth();
            } else {
                this.layout.mCanvasSize = this.layout.mCanvasView.getCanvasHeight();
            }
            // A zero-sized canvas, like a missing canvas view, falls back to 1080.
            if (this.layout.mCanvasSize == 0) {
                this.layout.mCanvasSize = 1080;
            }
        } else {
            this.layout.mCanvasSize = 1080;
        }
        this.layout.mSettingInfo.size = ((minValue + (((float) this.layout.mPenSizeSeekbar.getProgress()) / 10.0f)) * ((float) this.layout.mCanvasSize)) / 360.0f;
        // A negative size can only come from a negative plugin minimum. Such a size is clamped to
        // 0 and is not sent to the plugin.
        if (this.layout.mSettingInfo.size >= 0.0f) {
            this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().setSize(this.layout.mSettingInfo.size);
        } else {
            this.layout.mSettingInfo.size = 0.0f;
        }
    }
}
