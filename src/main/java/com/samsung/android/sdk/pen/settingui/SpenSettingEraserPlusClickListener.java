/*
 * Handles a single click on the plus button. It raises the current eraser type's size by one,
 * steps the seek bar up, and copies the size into the setting info.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingEraserPlusClickListener implements View.OnClickListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserPlusClickListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public void onClick(View v) {
        // At the seek bar's maximum nothing changes, so the size cannot exceed the bar's range.
        if (eraserLayout.mEraserSizeSeekBar.getProgress() != eraserLayout.mEraserSizeSeekBar.getMax()) {
            eraserLayout.mEraserDataList[eraserLayout.mCurrentEraserType].size += 1.0f;
            eraserLayout.mEraserSizeSeekBar.incrementProgressBy(1);
            eraserLayout.mSettingInfo.size = eraserLayout.mEraserDataList[eraserLayout.mCurrentEraserType].size;
        }
    }
}
