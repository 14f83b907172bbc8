/*
 * Hides the whole pen settings layout. If the color picker is open, its color is first committed
 * to the preview, mSettingInfo, the canvas pen info and the palette. The saved tool-type actions
 * are then restored and the picker hides. An open advanced-setting panel of the current plugin is
 * closed too, and mAdvancedSettingShow is reset so the toggle button stays in step.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout$15 implements View.OnClickListener
{
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$15(SpenSettingPenLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            if (this.layout.mColorPickerSetting.getColorPickerSettingVisible() == View.VISIBLE)
            {
                if (this.layout.mCanvasView != null)
                {
                    // Tool types 2, 1 and 3 are restored as when the picker is cancelled, whether
                    // or not a color is taken.
                    this.layout.mCanvasView.setToolTypeAction(2, this.layout.mPreCanvasPenAction);
                    this.layout.mCanvasView.setToolTypeAction(1, this.layout.mPreCanvasFingerAction);
                    this.layout.mCanvasView.setToolTypeAction(3, this.layout.mPreCanvasMouseAction);
                }
                // A picker color of 0 skips the commit and leaves every copy of the current color
                // as it was.
                if (this.layout.mColorPickerSetting.getColorPickerCurrentColor() != 0)
                {
                    this.layout.mPenPreview.setStrokeColor(this.layout.mColorPickerSetting.getColorPickerCurrentColor());
                    this.layout.mPenPreview.invalidate();
                    this.layout.mSettingInfo.color = this.layout.mColorPickerSetting.getColorPickerCurrentColor();
                    if (this.layout.mCanvasView != null)
                    {
                        SpenSettingPenInfo settingInfo = this.layout.mCanvasView.getPenSettingInfo();
                        if (settingInfo != null)
                        {
                            settingInfo.color = this.layout.mColorPickerSetting.getColorPickerCurrentColor();
                            this.layout.mCanvasView.setPenSettingInfo(settingInfo);
                        }
                    }
                    this.layout.mColorPaletteView.setColorPickerColor(this.layout.mColorPickerSetting.getColorPickerCurrentColor());
                    this.layout.mColorPaletteView.invalidate();
                }
                this.layout.mColorPickerSetting.hide();
            }
            // Only plugins that report attribute 4 are told to hide the advanced panel.
            if ((this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject() != null) &&
                    (this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().getPenAttribute(4)))
            {
                this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().hideAdvancedSetting();
                this.layout.mAdvancedSettingShow = false;
            }
            this.layout.setVisibility(View.GONE);
        }
        catch (NullPointerException e)
        {
            // A null anywhere in the chain stops the remaining steps, so the layout may stay
            // visible; the trace is only printed.
            e.printStackTrace();
        }
    }
}
