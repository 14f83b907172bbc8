/*
 * Runnable that drives press-and-hold stepping of the pen size and alpha seekbars. Each run checks
 * four shared flags on the layout in a fixed order: size up, size down, alpha up, alpha down. It
 * acts only on the first flag that is set, moves that seekbar one step and posts a fresh copy of
 * itself 20 ms later. When no flag is set it posts nothing, which ends the repetition. Size steps
 * also recompute the pen size from the seekbar and push it to the current pen plugin.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout2$RptUpdater implements Runnable {
    final SpenSettingPenLayout2 penLayout;

    SpenSettingPenLayout2$RptUpdater(SpenSettingPenLayout2 layout) {
        this.penLayout = layout;
    }

    @Override
    public void run() {
        if (this.penLayout.mPenSizeAutoIncrement) {
            this.penLayout.mPenSizeSeekbar.incrementProgressBy(1);
            // The minimum comes from the plugin selected by mPenNameIndex, which must be a valid
            // index into mPenPluginInfoList.
            float min = this.penLayout.mPenPluginInfoList.get(this.penLayout.mPenNameIndex).getPenPluginObject().getMinSettingValue();
            if (this.penLayout.mCanvasView != null) {
                // The canvas size is the shorter of width and height. 1080 is used when there is
                // no canvas or it reports zero.
                if (this.penLayout.mCanvasView.getCanvasWidth() < this.penLayout.mCanvasView.getCanvasHeight()) {
                    this.penLayout.mCanvasSize = this.penLayout.mCanvasView.getCanvasWidth();
                } else {
                    this.penLayout.mCanvasSize = this.penLayout.mCanvasView.getCanvasHeight();
                }
                if (this.penLayout.mCanvasSize == 0) {
                    this.penLayout.mCanvasSize = 1080;
                }
            } else {
                this.penLayout.mCanvasSize = 1080;
            }
            // The size is (progress / 10 + min) * canvasSize / 360. For example, progress 20, min
            // 1 and canvas 720 give 3 * 720 / 360 = 6.
            this.penLayout.mSettingInfo.size = ((((float) this.penLayout.mPenSizeSeekbar.getProgress()) / 10.0f) + min) * ((float) this.penLayout.mCanvasSize);
            this.penLayout.mSettingInfo.size /= 360.0f;
            this.penLayout.mPenPluginInfoList.get(this.penLayout.mPenNameIndex).getPenPluginObject().setSize(this.penLayout.mSettingInfo.size);
            // Posting a new instance keeps the loop running every 20 ms until the increment flag
            // is cleared.
            this.penLayout.repeatUpdateHandler.postDelayed(new SpenSettingPenLayout2$RptUpdater(this.penLayout), 20);
        } else if (this.penLayout.mPenSizeAutoDecrement) {
            this.penLayout.mPenSizeSeekbar.incrementProgressBy(-1);
            float min = this.penLayout.mPenPluginInfoList.get(this.penLayout.mPenNameIndex).getPenPluginObject().getMinSettingValue();
            if (this.penLayout.mCanvasView != null) {
                if (this.penLayout.mCanvasView.getCanvasWidth() < this.penLayout.mCanvasView.getCanvasHeight()) {
                    this.penLayout.mCanvasSize = this.penLayout.mCanvasView.getCanvasWidth();
                } else {
                    this.penLayout.mCanvasSize = this.penLayout.mCanvasView.getCanvasHeight();
                }
                if (this.penLayout.mCanvasSize == 0) {
                    this.penLayout.mCanvasSize = 1080;
                }
            } else {
                this.penLayout.mCanvasSize = 1080;
            }
            this.penLayout.mSettingInfo.size = ((((float) this.penLayout.mPenSizeSeekbar.getProgress()) / 10.0f) + min) * ((float) this.penLayout.mCanvasSize);
            this.penLayout.mSettingInfo.size /= 360.0f;
            this.penLayout.mPenPluginInfoList.get(this.penLayout.mPenNameIndex).getPenPluginObject().setSize(this.penLayout.mSettingInfo.size);
            this.penLayout.repeatUpdateHandler.postDelayed(new SpenSettingPenLayout2$RptUpdater(this.penLayout), 20);
        } else if (this.penLayout.mPenAlphaAutoIncrement) {
            this.penLayout.mPenAlphaSeekbar.incrementProgressBy(1);
            this.penLayout.repeatUpdateHandler.postDelayed(new SpenSettingPenLayout2$RptUpdater(this.penLayout), 20);
        } else if (this.penLayout.mPenAlphaAutoDecrement) {
            this.penLayout.mPenAlphaSeekbar.incrementProgressBy(-1);
            this.penLayout.repeatUpdateHandler.postDelayed(new SpenSettingPenLayout2$RptUpdater(this.penLayout), 20);
        }
    }
}
