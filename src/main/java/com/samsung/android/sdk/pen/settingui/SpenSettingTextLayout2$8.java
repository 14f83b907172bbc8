/*
 * Closes a visible colour picker and commits mSettingInfo.color to the preview, the select view
 * and the canvas, restoring the saved canvas tool actions on the way, then hides the picker and
 * makes the layout visible.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout2$8
  implements View.OnClickListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$8(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onClick(View view)
  {
    // Unlike the other close handler, this one applies the stored colour even when it is 0, and it
    // clears the static flag only when the picker was visible.
    if (this.layout.mColorPickerSetting.getColorPickerSettingVisible() == View.VISIBLE)
    {
      this.layout.mTextPreView.setPreviewTextColor(this.layout.mSettingInfo.color);
      this.layout.mTextPreView.invalidate();
      this.layout.mColorSelectView.setColor(this.layout.mSettingInfo.color);
      this.layout.mColorSelectView.invalidate();
      if (this.layout.mCanvasView != null)
      {
        // Restores the tool type actions the palette handler saved when it switched both to action
        // 5.
        this.layout.mCanvasView.setToolTypeAction(2, this.layout.mPreCanvasPenAction);
        this.layout.mCanvasView.setToolTypeAction(1, this.layout.mPreCanvasFingerAction);
        SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
        textSettingInfo.color = this.layout.mSettingInfo.color;
        this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
      }
      SpenSettingTextLayout2.mColorPickerShow = false;
      this.layout.mColorPickerSetting.hide();
      this.layout.setVisibility(View.VISIBLE);
    }
  }
}
