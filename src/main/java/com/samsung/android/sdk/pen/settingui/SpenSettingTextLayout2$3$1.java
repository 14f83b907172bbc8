/*
 * Applies a font size picked from the size dropdown: the listed size is scaled by canvas width
 * over 360, shown in the preview and the size button, and written to the canvas text settings.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout2$3$1
  implements SPenFontSizeDropdown2.SizeDropdownSelectListner
{
  final SpenSettingTextLayout2$3 clickListener;
  
  SpenSettingTextLayout2$3$1(SpenSettingTextLayout2$3 clickListener)
  {
    this.clickListener = clickListener;
  }
  
  @Override
  public void onSelectItem(int position)
  {
    if (this.clickListener.layout.mCanvasView != null) {
      // Without a canvas the width falls back to 1028, so the factor is 1028 / 360, about 2.86.
      this.clickListener.layout.mCanvasWidth = this.clickListener.layout.mCanvasView.getCanvasWidth();
    } else {
      this.clickListener.layout.mCanvasWidth = 1028;
    }
    float f = (float)(this.clickListener.layout.mCanvasWidth / 360.0D);
    // List entries are strings parsed as integers, so each must be numeric. For example, a canvas
    // width of 1080 gives a factor of 3.0, and the entry "12" then gives size 36.
    this.clickListener.layout.mSettingInfo.size = (f * Integer.valueOf(this.clickListener.layout.mTextFontSizeList.get(position)).intValue());
    this.clickListener.layout.mTextPreView.setPreviewTextSize(this.clickListener.layout.mSettingInfo.size);
    // mCurrentFontSize keeps the unscaled string so the dropdown can preselect it the next time it
    // opens.
    this.clickListener.layout.mCurrentFontSize = this.clickListener.layout.mTextFontSizeList.get(position);
    this.clickListener.layout.mFontSizeButton.setText(this.clickListener.layout.mCurrentFontSize);
    this.clickListener.layout.mTextPreView.invalidate();
    if (this.clickListener.layout.mCanvasView != null)
    {
      SpenSettingTextInfo textSettingInfo = this.clickListener.layout.mCanvasView.getTextSettingInfo();
      textSettingInfo.size = this.clickListener.layout.mSettingInfo.size;
      this.clickListener.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
    }
  }
}
