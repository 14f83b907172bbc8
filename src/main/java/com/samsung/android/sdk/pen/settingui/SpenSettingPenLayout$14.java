/*
 * Closes the color picker without taking its color. The pen color is reloaded from the canvas, the
 * palette and preview are redrawn and the saved tool-type actions are restored. Then the picker
 * hides and this layout shows again.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout$14 implements View.OnClickListener
{
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$14(SpenSettingPenLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onClick(View v)
    {
        if (this.layout.mCanvasView != null)
        {
            SpenSettingPenInfo settingInfo = this.layout.mCanvasView.getPenSettingInfo();
            if (settingInfo != null)
            {
                // Copies the canvas color into mSettingInfo so the palette call below shows it;
                // without a canvas the earlier mSettingInfo color is kept.
                this.layout.mSettingInfo.color = settingInfo.color;
                this.layout.mPenPreview.setStrokeColor(settingInfo.color);
                this.layout.mPenPreview.invalidate();
                this.layout.mCanvasView.setPenSettingInfo(settingInfo);
            }
        }
        this.layout.mColorPaletteView.setColor(this.layout.mSettingInfo.color);
        this.layout.mColorPaletteView.invalidate();
        if (this.layout.mCanvasView != null)
        {
            // Restores the actions saved in mPreCanvasPenAction, mPreCanvasFingerAction and
            // mPreCanvasMouseAction for tool types 2, 1 and 3.
            this.layout.mCanvasView.setToolTypeAction(2, this.layout.mPreCanvasPenAction);
            this.layout.mCanvasView.setToolTypeAction(1, this.layout.mPreCanvasFingerAction);
            this.layout.mCanvasView.setToolTypeAction(3, this.layout.mPreCanvasMouseAction);
        }
        this.layout.mColorPickerSetting.hide();
        this.layout.setVisibility(View.VISIBLE);
    }
}
