/*
 * Copies each advanced-setting string reported by the pen plugin into the canvas's pen info and
 * then redraws the pen preview; with no canvas view attached it does nothing.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

class SpenSettingPenLayout2$1 implements SpenPenInterface.ChangeListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$1(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onChanged(String value) {
        if (this.layout.mCanvasView != null) {
            SpenSettingPenInfo penInfo = this.layout.mCanvasView.getPenSettingInfo();
            if (penInfo != null) {
                penInfo.advancedSetting = value;
                this.layout.mCanvasView.setPenSettingInfo(penInfo);
            }
            // The preview is redrawn even when the canvas returns no pen info.
            this.layout.mPenPreview.invalidate();
        }
    }
}
