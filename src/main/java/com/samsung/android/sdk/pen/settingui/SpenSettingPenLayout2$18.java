package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout2$18 implements View.OnClickListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$18(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public void onClick(View v) {
        // Guards against going below zero, though the seekbar clamps as well.
        if (this.this$0.mPenSizeSeekbar.getProgress() > 0) {
            this.this$0.mPenSizeSeekbar.incrementProgressBy(-1);
        }
        float minValue = this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex).getPenPluginObject().getMinSettingValue();
        if (this.this$0.mCanvasView != null) {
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
        // Uses the same formula as the plus button: (min + progress / 10) * shorter side / 360.
        this.this$0.mSettingInfo.size = ((minValue + (((float) this.this$0.mPenSizeSeekbar.getProgress()) / 10.0f)) * ((float) this.this$0.mCanvasSize)) / 360.0f;
        // A negative result, possible with a negative plugin minimum, is stored as 0 and not sent
        // to the plugin.
        if (this.this$0.mSettingInfo.size >= 0.0f) {
            this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex).getPenPluginObject().setSize(this.this$0.mSettingInfo.size);
        } else {
            this.this$0.mSettingInfo.size = 0.0f;
        }
    }
}
