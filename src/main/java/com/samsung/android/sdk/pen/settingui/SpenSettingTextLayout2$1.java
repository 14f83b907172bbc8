/*
 * Listens for colour picks on the gradation view and sends the chosen colour to the preview, the
 * canvas text settings, the colour picker and the layout's own settings, but only while the layout
 * is visible.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout2$1
  implements SpenColorGradationView.onColorChangedListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$1(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onColorChanged(int color, int x, int y)
  {
    // The select view gets the preview's colour as it was before this pick, because the preview is
    // only updated further down.
    this.layout.mColorSelectView.setColor(this.layout.mTextPreView.getPreviewTextColor());
    if (this.layout.getVisibility() == View.VISIBLE)
    {
      this.layout.mTextPreView.setPreviewTextColor(color);
      this.layout.mTextPreView.invalidate();
      if (this.layout.mCanvasView != null)
      {
        SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
        textSettingInfo.color = color;
        this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
        this.layout.mColorPickerSetting.setColorPickerColor(textSettingInfo.color);
        this.layout.mSettingInfo.color = color;
      }
    }
  }
}
