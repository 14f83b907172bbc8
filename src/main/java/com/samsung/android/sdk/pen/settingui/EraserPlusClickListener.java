/*
 * Raises the current eraser type's size by one per click, up to 99, and copies the new value into
 * the size seek bar and the layout's setting info.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class EraserPlusClickListener implements View.OnClickListener {
    final SpenSettingEraserLayout2 layout;

    EraserPlusClickListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // At 98 a click gives 99. From 99 on, clicks change nothing.
        if (layout.mEraserDataList[layout.mCurrentEraserType].size < 99.0f) {
            layout.mEraserDataList[layout.mCurrentEraserType].size += 1.0f;
            // The int cast truncates, so a size of 4.5 shows as progress 4.
            layout.mEraserSizeSeekBar.setProgress((int) layout.mEraserDataList[layout.mCurrentEraserType].size);
            layout.mSettingInfo.size = layout.mEraserDataList[layout.mCurrentEraserType].size;
        }
    }
}
