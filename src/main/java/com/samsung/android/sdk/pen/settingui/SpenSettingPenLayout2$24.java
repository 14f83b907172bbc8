package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout2$24 implements View.OnClickListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$24(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public void onClick(View v) {
        // Takes the color back from the canvas pen settings, leaving the picker color unused.
        if (this.this$0.mCanvasView != null) {
            SpenSettingPenInfo penInfo = this.this$0.mCanvasView.getPenSettingInfo();
            if (penInfo != null) {
                this.this$0.mSettingInfo.color = penInfo.color;
                this.this$0.mPenPreview.setStrokeColor(penInfo.color);
                this.this$0.mPenPreview.invalidate();
                this.this$0.mCanvasView.setPenSettingInfo(penInfo);
            }
        }
        this.this$0.mColorPaletteView.setColor(this.this$0.mSettingInfo.color);
        this.this$0.mColorPaletteView.invalidate();
        // Restores the pen and finger tool actions saved before the picker changed them; 2 and 1
        // are the tool types.
        if (this.this$0.mCanvasView != null) {
            this.this$0.mCanvasView.setToolTypeAction(2, this.this$0.mPreCanvasPenAction);
            this.this$0.mCanvasView.setToolTypeAction(1, this.this$0.mPreCanvasFingerAction);
        }
        SpenSettingPenLayout2.mColorPickerShow = false;
        this.this$0.mColorPickerSetting.hide();
        // Visibility 0 shows this layout again once the picker is hidden.
        this.this$0.setVisibility(View.VISIBLE);
    }
}
