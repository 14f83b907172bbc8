package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout$15 implements View.OnClickListener
{
    final SpenSettingPenLayout this$0;

    SpenSettingPenLayout$15(SpenSettingPenLayout this$0)
    {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // Visibility 0 is VISIBLE; picker changes are only committed while the picker is
            // shown.
            if (this.this$0.mColorPickerSetting.getColorPickerSettingVisible() == View.VISIBLE)
            {
                if (this.this$0.mCanvasView != null)
                {
                    this.this$0.mCanvasView.setToolTypeAction(2, this.this$0.mPreCanvasPenAction);
                    this.this$0.mCanvasView.setToolTypeAction(1, this.this$0.mPreCanvasFingerAction);
                    this.this$0.mCanvasView.setToolTypeAction(3, this.this$0.mPreCanvasMouseAction);
                }
                // A picker colour of 0 is treated as no choice, so nothing is applied in that
                // case.
                if (this.this$0.mColorPickerSetting.getColorPickerCurrentColor() != 0)
                {
                    this.this$0.mPenPreview.setStrokeColor(this.this$0.mColorPickerSetting.getColorPickerCurrentColor());
                    this.this$0.mPenPreview.invalidate();
                    this.this$0.mSettingInfo.color = this.this$0.mColorPickerSetting.getColorPickerCurrentColor();
                    if (this.this$0.mCanvasView != null)
                    {
                        SpenSettingPenInfo settingInfo = this.this$0.mCanvasView.getPenSettingInfo();
                        if (settingInfo != null)
                        {
                            settingInfo.color = this.this$0.mColorPickerSetting.getColorPickerCurrentColor();
                            this.this$0.mCanvasView.setPenSettingInfo(settingInfo);
                        }
                    }
                    this.this$0.mColorPaletteView.setColorPickerColor(this.this$0.mColorPickerSetting.getColorPickerCurrentColor());
                    this.this$0.mColorPaletteView.invalidate();
                }
                this.this$0.mColorPickerSetting.hide();
            }
            // Pen attribute 4 gates whether this pen's plugin has an advanced setting that must
            // also be closed.
            if ((((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex)).getPenPluginObject() != null) &&
                    (((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)))
            {
                ((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex)).getPenPluginObject().hideAdvancedSetting();
                this.this$0.mAdvancedSettingShow = false;
            }
            // Visibility 8 is GONE.
            this.this$0.setVisibility(View.GONE);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }
}
