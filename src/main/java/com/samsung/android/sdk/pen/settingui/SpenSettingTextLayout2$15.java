/*
 * Reacts to scroll changes by scrolling the layout, recording the offset and resizing the palette
 * background to match.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.RelativeLayout;

class SpenSettingTextLayout2$15
  implements SpenScrollView.scrollChangedListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$15(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void scrollChanged(int scrollAxis)
  {
    this.layout.scroll(scrollAxis);
    this.layout.mScrollAxis = scrollAxis;
    // Height is d(163) - (d(17/mScale + 330) - mBodyLayoutHeight) + scroll, where d is
    // getIntValueAppliedDensity. If d returned its argument and mScale were 1, a body height of
    // 200 at scroll 0 gives 163 - 147 = 16, and a negative result is skipped.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.layout.mDrawableImg.getIntValueAppliedDensity(163.0F) - (this.layout.mDrawableImg.getIntValueAppliedDensity(17.0F / this.layout.mScale + 330.0F) - this.layout.mBodyLayoutHeight) + this.layout.mScrollAxis);
    if (layoutParams.height >= 0) {
      this.layout.mPaletteBg.setLayoutParams(layoutParams);
    }
  }
}
