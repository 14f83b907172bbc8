/*
 * Steps the pen-size seekbar up by one on a plus-button click and sends the new size to the
 * current pen plugin, scaled by the shorter side of the canvas.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$17 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$17(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.mPenSizeSeekbar.incrementProgressBy(1);
        float minValue = this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().getMinSettingValue();
        if (this.layout.mCanvasView != null) {
            if (this.layout.mCanvasView.getCanvasWidth() < this.layout.mCanvasView.getCanvasHeight()) {
                this.layout.mCanvasSize = this.layout.mCanvasView.getCanvasWidth();
            } else {
                this.layout.mCanvasSize = this.layout.mCanvasView.getCanvasHeight();
            }
            // A zero-sized canvas falls back to 1080, the same value used when no canvas view
            // exists.
            if (this.layout.mCanvasSize == 0) {
                this.layout.mCanvasSize = 1080;
            }
        } else {
            this.layout.mCanvasSize = 1080;
        }
        // Size is (min + progress / 10) * canvasSize / 360; for example min 1, progress 20 and
        // canvas 1080 give (1 + 2) * 1080 / 360 = 9.
        this.layout.mSettingInfo.size = ((minValue + (((float) this.layout.mPenSizeSeekbar.getProgress()) / 10.0f)) * ((float) this.layout.mCanvasSize)) / 360.0f;
        this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().setSize(this.layout.mSettingInfo.size);
    }
}
