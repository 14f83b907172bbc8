/*
 * Lowers the current eraser type's size by one per click and copies the new value into the size
 * seek bar and the layout's setting info.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class EraserMinusClickListener implements View.OnClickListener {
    final SpenSettingEraserLayout2 layout;

    EraserMinusClickListener(SpenSettingEraserLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Sizes at zero or below are left alone, so 1 goes to 0 and a further click does nothing.
        if (layout.mEraserDataList[layout.mCurrentEraserType].size > 0.0f) {
            layout.mEraserDataList[layout.mCurrentEraserType].size -= 1.0f;
            layout.mEraserSizeSeekBar.setProgress((int) layout.mEraserDataList[layout.mCurrentEraserType].size);
            layout.mSettingInfo.size = layout.mEraserDataList[layout.mCurrentEraserType].size;
        }
    }
}
