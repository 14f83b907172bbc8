/*
 * Applies a font picked from the name dropdown to the preview, the canvas text settings and the
 * font button, and the button also takes the new typeface.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.util.SpenFont;

class SpenSettingTextLayout2$4$1
  implements SPenFontNameDropdown.NameDropdownSelectListner
{
  final SpenSettingTextLayout2$4 clickListener;
  
  SpenSettingTextLayout2$4$1(SpenSettingTextLayout2$4 clickListener)
  {
    this.clickListener = clickListener;
  }
  
  @Override
  public void onSelectItem(int position)
  {
    // The preview and button use the typeface at the chosen position, while the canvas font name
    // is looked up by the first index of that name in the font list; the two agree unless the same
    // name appears earlier in the list.
    this.clickListener.layout.mCurrentFontName = SpenFont.getFontList().get(position);
    this.clickListener.layout.mTextPreView.setPreviewTypeface(SpenFont.getTypeFace(position));
    this.clickListener.layout.mTextPreView.invalidate();
    if (this.clickListener.layout.mCanvasView != null)
    {
      SpenSettingTextInfo textSettingInfo = this.clickListener.layout.mCanvasView.getTextSettingInfo();
      textSettingInfo.font = SpenFont.getFontName(SpenFont.getFontList().indexOf(this.clickListener.layout.mCurrentFontName));
      this.clickListener.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
    }
    this.clickListener.layout.mFontTypeButton.setText(this.clickListener.layout.mCurrentFontName);
    this.clickListener.layout.mFontTypeButton.setTypeface(SpenFont.getTypeFace(position));
  }
}
