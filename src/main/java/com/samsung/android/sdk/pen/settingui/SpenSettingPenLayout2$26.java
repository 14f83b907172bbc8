package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout2$26 implements View.OnClickListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$26(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public void onClick(View v) {
        // Visibility 0 means the picker is showing. A current color of 0 skips applying it, but
        // the picker is still hidden.
        if (this.this$0.mColorPickerSetting.getColorPickerSettingVisible() == View.VISIBLE) {
            if (this.this$0.mColorPickerSetting.getColorPickerCurrentColor() != 0) {
                if (this.this$0.mCanvasView != null) {
                    // Tool actions are restored before the color is applied, as in the picker
                    // close path.
                    this.this$0.mCanvasView.setToolTypeAction(2, this.this$0.mPreCanvasPenAction);
                    this.this$0.mCanvasView.setToolTypeAction(1, this.this$0.mPreCanvasFingerAction);
                }
                this.this$0.mPenPreview.setStrokeColor(this.this$0.mColorPickerSetting.getColorPickerCurrentColor());
                this.this$0.mPenPreview.invalidate();
                this.this$0.mSettingInfo.color = this.this$0.mColorPickerSetting.getColorPickerCurrentColor();
                if (this.this$0.mCanvasView != null) {
                    SpenSettingPenInfo penInfo = this.this$0.mCanvasView.getPenSettingInfo();
                    if (penInfo != null) {
                        penInfo.color = this.this$0.mColorPickerSetting.getColorPickerCurrentColor();
                        this.this$0.mCanvasView.setPenSettingInfo(penInfo);
                    }
                }
                this.this$0.mColorPaletteView.setColorPickerColor(this.this$0.mColorPickerSetting.getColorPickerCurrentColor());
                this.this$0.mColorPaletteView.invalidate();
            }
            this.this$0.mColorPickerSetting.hide();
        }
        // Pen attribute 4 guards hiding the advanced setting; a null plugin is skipped.
        if (this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex).getPenPluginObject() != null && this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
            this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex).getPenPluginObject().hideAdvancedSetting();
            this.this$0.mAdvancedSettingShow = false;
        }
        SpenSettingPenLayout2.mColorPickerShow = false;
    }
}
