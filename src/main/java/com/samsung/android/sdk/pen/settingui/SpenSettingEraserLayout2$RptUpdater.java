/*
 * Drives the press-and-hold size change. Each run checks the layout's increment and decrement
 * flags and steps the current eraser type's size by one, staying within 0 to 99. It then syncs the
 * seek bar and setting info and posts a fresh copy of itself. Once both flags are false, it does
 * not repost, which ends the loop.
 */
package com.samsung.android.sdk.pen.settingui;

// Repeats the size step every 20 ms while a plus or minus button is held.
class SpenSettingEraserLayout2$RptUpdater implements Runnable {
    final SpenSettingEraserLayout2 layout;

    SpenSettingEraserLayout2$RptUpdater(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Increment wins if both flags are set. At a limit the loop keeps rescheduling without
        // changing the size until a touch listener clears the flag, or the seek bar listener does
        // at its end.
        if (layout.mAutoIncrement) {
            if (layout.mEraserDataList[layout.mCurrentEraserType].size < 99.0f) {
                layout.mEraserDataList[layout.mCurrentEraserType].size += 1.0f;
                layout.mEraserSizeSeekBar.setProgress((int) layout.mEraserDataList[layout.mCurrentEraserType].size);
                layout.mSettingInfo.size = layout.mEraserDataList[layout.mCurrentEraserType].size;
            }
            layout.repeatUpdateHandler.postDelayed(new SpenSettingEraserLayout2$RptUpdater(layout), 20);
        } else if (layout.mAutoDecrement) {
            if (layout.mEraserDataList[layout.mCurrentEraserType].size > 0.0f) {
                layout.mEraserDataList[layout.mCurrentEraserType].size -= 1.0f;
                layout.mEraserSizeSeekBar.setProgress((int) layout.mEraserDataList[layout.mCurrentEraserType].size);
                layout.mSettingInfo.size = layout.mEraserDataList[layout.mCurrentEraserType].size;
            }
            layout.repeatUpdateHandler.postDelayed(new SpenSettingEraserLayout2$RptUpdater(layout), 20);
        }
    }
}
