/*
 * Repeating step for a held plus or minus button. While the layout's auto-increment or
 * auto-decrement flag is set, each run moves the size by one and re-posts itself on the layout's
 * handler after 20 ms. The long-click listeners set a flag and post the first run. The touch, key
 * and seek bar listeners clear the flags, which ends the chain.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingEraserLayout$RptUpdater implements Runnable {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserLayout$RptUpdater(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public void run() {
        // Increment is checked first, so it wins if both flags are set.
        if (eraserLayout.mAutoIncrement) {
            if (eraserLayout.mEraserSizeSeekBar.getProgress() != eraserLayout.mEraserSizeSeekBar.getMax()) {
                // The stored size, the seek bar and the setting info move together. At the limit
                // the step is skipped, but polling goes on until the flag is cleared.
                eraserLayout.mEraserDataList[eraserLayout.mCurrentEraserType].size += 1.0f;
                eraserLayout.mEraserSizeSeekBar.incrementProgressBy(1);
                eraserLayout.mSettingInfo.size = eraserLayout.mEraserDataList[eraserLayout.mCurrentEraserType].size;
            }
            eraserLayout.repeatUpdateHandler.postDelayed(new SpenSettingEraserLayout$RptUpdater(eraserLayout), 20);
        } else if (eraserLayout.mAutoDecrement) {
            if (eraserLayout.mEraserSizeSeekBar.getProgress() != 0) {
                eraserLayout.mEraserDataList[eraserLayout.mCurrentEraserType].size -= 1.0f;
                eraserLayout.mEraserSizeSeekBar.incrementProgressBy(-1);
                eraserLayout.mSettingInfo.size = eraserLayout.mEraserDataList[eraserLayout.mCurrentEraserType].size;
            }
            eraserLayout.repeatUpdateHandler.postDelayed(new SpenSettingEraserLayout$RptUpdater(eraserLayout), 20);
        }
    }
}
