/*
 * Steps the colour select view back to its previous colour table and keeps the palette arrow
 * buttons' alpha and enabled state in step with the table index.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingTextLayout2$12
  implements View.OnClickListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$12(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.layout.mColorSelectView != null)
    {
      // Leaving table 2 turns the right arrow back on, and landing on table 3 dims the left arrow
      // to alpha 0.2 and disables it.
      int tableIndex = this.layout.mColorSelectView.getCurrentTableIndex();
      if (tableIndex == 2)
      {
        this.layout.mPaletteRightButton.setAlpha(1.0F);
        this.layout.mPaletteRightButton.setEnabled(true);
      }
      this.layout.mColorSelectView.setBackColorTable(tableIndex);
      // The selection box is placed again for the stored colour in the newly shown table.
      this.layout.mColorSelectView.setSelectBoxPos(this.layout.mSettingInfo.color);
      if (this.layout.mColorSelectView.getCurrentTableIndex() == 3)
      {
        this.layout.mPaletteLeftButton.setAlpha(0.2F);
        this.layout.mPaletteLeftButton.setEnabled(false);
      }
    }
  }
}
