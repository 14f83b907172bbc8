/*
 * Opens the font size dropdown on the clicked view. A new dropdown is built on every click with
 * density-scaled 48 and 180 dimensions and the layout scale, and the current size is preselected.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingTextLayout2$3
  implements View.OnClickListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$3(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onClick(View view)
  {
    this.layout.mFontSizeDropdown = new SPenFontSizeDropdown2(view, this.layout.mTextFontSizeList, this.layout.mDrawableImg.getIntValueAppliedDensity(48.0F), this.layout.mDrawableImg.getIntValueAppliedDensity(180.0F), this.layout.mScale);
    this.layout.mFontSizeDropdown.setOnItemSelectListner(new SpenSettingTextLayout2$3$1(this));
    this.layout.mFontSizeDropdown.show(0, 0, this.layout.mCurrentFontSize);
  }
}
