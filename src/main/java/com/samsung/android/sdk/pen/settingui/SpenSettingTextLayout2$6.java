/*
 * Closes the colour picker when it is visible: it restores the canvas tool actions saved when the
 * picker opened, applies the stored colour to the canvas, preview and select view, and then hides
 * the picker.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout2$6
  implements View.OnClickListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$6(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.layout.mColorPickerSetting.getColorPickerSettingVisible() == View.VISIBLE)
    {
      if (this.layout.mCanvasView != null)
      {
        // These restore the actions the palette handler saved before it set both tool types to
        // action 5.
        this.layout.mCanvasView.setToolTypeAction(2, this.layout.mPreCanvasPenAction);
        this.layout.mCanvasView.setToolTypeAction(1, this.layout.mPreCanvasFingerAction);
      }
      // With color 0 the canvas colour, preview and select view are left unchanged, but the
      // picker still closes.
      if (this.layout.mSettingInfo.color != 0)
      {
        if (this.layout.mCanvasView != null)
        {
          SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
          textSettingInfo.color = this.layout.mSettingInfo.color;
          this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
        }
        this.layout.mTextPreView.setPreviewTextColor(this.layout.mSettingInfo.color);
        this.layout.mTextPreView.invalidate();
        this.layout.mColorSelectView.setColor(this.layout.mSettingInfo.color);
        this.layout.mColorSelectView.invalidate();
      }
      this.layout.mColorPickerSetting.hide();
    }
    // Unlike the other close handler, this one clears the static flag on every click, even when
    // the picker was already hidden.
    SpenSettingTextLayout2.mColorPickerShow = false;
  }
}
