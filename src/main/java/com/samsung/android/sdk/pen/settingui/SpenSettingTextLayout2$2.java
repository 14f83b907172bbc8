/*
 * Handles picks in the colour palette. Index 13 switches the layout into colour-picker mode, and
 * any other index applies the colour straight to the preview, canvas, stored settings and picker;
 * both paths run only while the layout is visible.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout2$2
  implements SpenColorPaletteView.OnColorChangedListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$2(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void colorChanged(int color, int index)
  {
    if (this.layout.getVisibility() == View.VISIBLE) {
      if (index == 13)
      {
        // The current actions of tool types 2 and 1 are saved before both are set to action 5, so
        // the picker's close handlers can restore them.
        this.layout.setViewMode(0);
        if (this.layout.mCanvasView != null)
        {
          this.layout.mPreCanvasPenAction = this.layout.mCanvasView.getToolTypeAction(2);
          this.layout.mPreCanvasFingerAction = this.layout.mCanvasView.getToolTypeAction(1);
          this.layout.mCanvasView.setToolTypeAction(2, 5);
          this.layout.mCanvasView.setToolTypeAction(1, 5);
        }
        this.layout.mColorSelectView.setColorPickerMode();
        // mColorPickerShow is static, so every text layout shares it. The picker is not shown
        // while the pen layout's static flag is set, and it is centred on the canvas layout only
        // on the first show, because movePosition is skipped after that.
        SpenSettingTextLayout2.mColorPickerShow = true;
        if (!SpenSettingPenLayout2.mColorPickerShow)
        {
          this.layout.mColorPickerSetting.show();
          if (!SpenSettingTextLayout2.mFirstTimeColorPickerShow)
          {
            this.layout.mColorPickerSetting.movePosition(this.layout.mCanvasLayout.getWidth() / 2, this.layout.mCanvasLayout.getHeight() / 2);
            SpenSettingTextLayout2.mFirstTimeColorPickerShow = true;
          }
        }
      }
      else
      {
        this.layout.mTextPreView.setPreviewTextColor(color);
        this.layout.mTextPreView.invalidate();
        if (this.layout.mCanvasView != null)
        {
          SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
          // The chained assignment gives the canvas settings and mSettingInfo the same colour.
          this.layout.mSettingInfo.color = (textSettingInfo.color = color);
          this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
          this.layout.mColorPickerSetting.setColorPickerColor(textSettingInfo.color);
        }
      }
    }
  }
}
