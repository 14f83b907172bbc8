/*
 * Advances the colour select view to its next colour table and keeps the palette arrow buttons'
 * alpha and enabled state in step with the table index.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingTextLayout2$11
  implements View.OnClickListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$11(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.layout.mColorSelectView != null)
    {
      // Leaving table 3 turns the left arrow back on, and landing on table 2 dims the right arrow
      // to alpha 0.2 and disables it.
      int tableIndex = this.layout.mColorSelectView.getCurrentTableIndex();
      if (tableIndex == 3)
      {
        this.layout.mPaletteLeftButton.setAlpha(1.0F);
        this.layout.mPaletteLeftButton.setEnabled(true);
      }
      this.layout.mColorSelectView.setNextColorTable(tableIndex);
      // The selection box is placed again for the stored colour in the newly shown table.
      this.layout.mColorSelectView.setSelectBoxPos(this.layout.mSettingInfo.color);
      if (this.layout.mColorSelectView.getCurrentTableIndex() == 2)
      {
        this.layout.mPaletteRightButton.setAlpha(0.2F);
        this.layout.mPaletteRightButton.setEnabled(false);
      }
    }
  }
}
