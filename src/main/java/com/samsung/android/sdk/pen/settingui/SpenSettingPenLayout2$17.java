package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$17 implements View.OnClickListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$17(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public void onClick(View v) {
        // The seekbar clamps at its own maximum, so no bound check is needed here.
        this.this$0.mPenSizeSeekbar.incrementProgressBy(1);
        float minValue = this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex).getPenPluginObject().getMinSettingValue();
        if (this.this$0.mCanvasView != null) {
            // The shorter canvas side is used; a zero size or no canvas falls back to 1080.
            if (this.this$0.mCanvasView.getCanvasWidth() < this.this$0.mCanvasView.getCanvasHeight()) {
                this.this$0.mCanvasSize = this.this$0.mCanvasView.getCanvasWidth();
            } else {
                this.this$0.mCanvasSize = this.this$0.mCanvasView.getCanvasHeight();
            }
            if (this.this$0.mCanvasSize == 0) {
                this.this$0.mCanvasSize = 1080;
            }
        } else {
            this.this$0.mCanvasSize = 1080;
        }
        // Size is in canvas units, scaled from a 360-unit reference. Example: min 1, progress 20,
        // canvas 1080 gives (1 + 2) * 1080 / 360 = 9.
        this.this$0.mSettingInfo.size = ((minValue + (((float) this.this$0.mPenSizeSeekbar.getProgress()) / 10.0f)) * ((float) this.this$0.mCanvasSize)) / 360.0f;
        this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex).getPenPluginObject().setSize(this.this$0.mSettingInfo.size);
    }
}
