/*
 * Opens the font name dropdown on the clicked view. A new one is built on each click from
 * SpenFont's font list, with density-scaled 170 and 180 dimensions and the layout scale, and the
 * current font name is preselected.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.util.SpenFont;

import java.util.ArrayList;

class SpenSettingTextLayout2$4
  implements View.OnClickListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$4(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onClick(View view)
  {
    this.layout.mFontNameDropdown = new SPenFontNameDropdown(view, (ArrayList)SpenFont.getFontList(), this.layout.mDrawableImg.getIntValueAppliedDensity(170.0F), this.layout.mDrawableImg.getIntValueAppliedDensity(180.0F), this.layout.mScale);
    this.layout.mFontNameDropdown.setOnItemSelectListner(new SpenSettingTextLayout2$4$1(this));
    this.layout.mFontNameDropdown.show(0, 0, this.layout.mCurrentFontName);
  }
}
