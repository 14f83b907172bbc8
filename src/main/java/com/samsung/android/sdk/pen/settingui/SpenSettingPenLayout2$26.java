/*
 * Dismisses the color picker and any open advanced setting. If the picker is visible and holds a
 * nonzero color, that color goes to the preview, the layout's settings, the canvas's pen info and
 * the palette, and the saved tool actions are restored. A visible picker is hidden whether or not
 * a color was applied.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout2$26 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$26(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.mColorPickerSetting.getColorPickerSettingVisible() == View.VISIBLE) {
            // With a current color of 0 nothing is applied and the tool actions are left as they
            // are, but the picker is still hidden below.
            if (this.layout.mColorPickerSetting.getColorPickerCurrentColor() != 0) {
                if (this.layout.mCanvasView != null) {
                    // Tool actions are restored only on this path, where a color is applied.
                    this.layout.mCanvasView.setToolTypeAction(2, this.layout.mPreCanvasPenAction);
                    this.layout.mCanvasView.setToolTypeAction(1, this.layout.mPreCanvasFingerAction);
                }
                this.layout.mPenPreview.setStrokeColor(this.layout.mColorPickerSetting.getColorPickerCurrentColor());
                this.layout.mPenPreview.invalidate();
                this.layout.mSettingInfo.color = this.layout.mColorPickerSetting.getColorPickerCurrentColor();
                if (this.layout.mCanvasView != null) {
                    SpenSettingPenInfo penInfo = this.layout.mCanvasView.getPenSettingInfo();
                    if (penInfo != null) {
                        penInfo.color = this.layout.mColorPickerSetting.getColorPickerCurrentColor();
                        this.layout.mCanvasView.setPenSettingInfo(penInfo);
                    }
                }
                this.layout.mColorPaletteView.setColorPickerColor(this.layout.mColorPickerSetting.getColorPickerCurrentColor());
                this.layout.mColorPaletteView.invalidate();
            }
            this.layout.mColorPickerSetting.hide();
        }
        // The advanced setting is hidden only when the current plugin object exists and
        // getPenAttribute(4) returns true.
        if (this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject() != null && this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
            this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().hideAdvancedSetting();
            this.layout.mAdvancedSettingShow = false;
        }
        // The static flag is cleared even when the picker was not visible, and the clearing is
        // seen by every layout instance.
        SpenSettingPenLayout2.mColorPickerShow = false;
    }
}
