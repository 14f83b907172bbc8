/*
 * Auto-repeat step for the size buttons. While mAutoIncrement or mAutoDecrement is set, it changes
 * the current cutter size by mCanvasSize / 1080 and the seek bar by one step. It then reposts a
 * fresh copy of itself 20 ms later, and clearing both flags ends the chain.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingRemoverLayout2$RptUpdater implements Runnable {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$RptUpdater(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public void run() {
        try {
            // Increment is checked first, so it wins if both flags are set. At the size bounds (10
            // going up, 0 going down) it keeps polling without changing anything.
            if (this.outer.mAutoIncrement) {
                if (this.outer.mCutterDataList[this.outer.mCurrentCutterType].size < 10.0f) {
                    this.outer.mCutterDataList[this.outer.mCurrentCutterType].size += (1.0f * this.outer.mCanvasSize) / 1080.0f;
                    this.outer.mEraserSizeSeekBar.incrementProgressBy(1);
                    this.outer.mSettingInfo.size = this.outer.mCutterDataList[this.outer.mCurrentCutterType].size;
                }
                this.outer.repeatUpdateHandler.postDelayed(new SpenSettingRemoverLayout2$RptUpdater(this.outer), 20);
            } else if (this.outer.mAutoDecrement) {
                if (this.outer.mCutterDataList[this.outer.mCurrentCutterType].size > 0.0f) {
                    this.outer.mCutterDataList[this.outer.mCurrentCutterType].size -= (1.0f * this.outer.mCanvasSize) / 1080.0f;
                    this.outer.mEraserSizeSeekBar.incrementProgressBy(-1);
                    this.outer.mSettingInfo.size = this.outer.mCutterDataList[this.outer.mCurrentCutterType].size;
                }
                this.outer.repeatUpdateHandler.postDelayed(new SpenSettingRemoverLayout2$RptUpdater(this.outer), 20);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
