package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout$14 implements View.OnClickListener
{
    final SpenSettingPenLayout this$0;

    SpenSettingPenLayout$14(SpenSettingPenLayout this$0)
    {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v)
    {
        // Restores the colour from the canvas, which was not changed while the picker was open.
        if (this.this$0.mCanvasView != null)
        {
            SpenSettingPenInfo settingInfo = this.this$0.mCanvasView.getPenSettingInfo();
            if (settingInfo != null)
            {
                this.this$0.mSettingInfo.color = settingInfo.color;
                this.this$0.mPenPreview.setStrokeColor(settingInfo.color);
                this.this$0.mPenPreview.invalidate();
                this.this$0.mCanvasView.setPenSettingInfo(settingInfo);
            }
        }
        this.this$0.mColorPaletteView.setColor(this.this$0.mSettingInfo.color);
        this.this$0.mColorPaletteView.invalidate();
        if (this.this$0.mCanvasView != null)
        {
            // Puts back the pen, finger and mouse tool actions saved before the colour picker took
            // over the canvas.
            this.this$0.mCanvasView.setToolTypeAction(2, this.this$0.mPreCanvasPenAction);
            this.this$0.mCanvasView.setToolTypeAction(1, this.this$0.mPreCanvasFingerAction);
            this.this$0.mCanvasView.setToolTypeAction(3, this.this$0.mPreCanvasMouseAction);
        }
        this.this$0.mColorPickerSetting.hide();
        this.this$0.setVisibility(View.VISIBLE);
    }
}
