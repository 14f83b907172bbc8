/*
 * Handles a single click on the minus button. It lowers the current eraser type's size by one,
 * steps the seek bar down, and copies the size into the setting info.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingEraserMinusClickListener implements View.OnClickListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserMinusClickListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public void onClick(View v) {
        // At progress 0 nothing changes, so the size never goes below the seek bar's minimum.
        if (eraserLayout.mEraserSizeSeekBar.getProgress() != 0) {
            eraserLayout.mEraserDataList[eraserLayout.mCurrentEraserType].size -= 1.0f;
            eraserLayout.mEraserSizeSeekBar.incrementProgressBy(-1);
            eraserLayout.mSettingInfo.size = eraserLayout.mEraserDataList[eraserLayout.mCurrentEraserType].size;
        }
    }
}
