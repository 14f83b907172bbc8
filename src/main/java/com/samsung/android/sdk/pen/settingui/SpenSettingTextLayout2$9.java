/*
 * Makes the three alignment buttons act as a single choice: the clicked button is selected, the
 * other two are cleared, and the matching align code is written to the canvas text settings.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout2$9
  implements View.OnClickListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$9(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onClick(View view)
  {
    // The codes are 0 for left, 2 for centre and 1 for right, which is not button order. The
    // button selection changes even when there is no canvas, and only the settings write is
    // skipped.
    if (view.equals(this.layout.mAlignLeftBtn))
    {
      this.layout.mAlignLeftBtn.setSelected(true);
      this.layout.mAlignCenterBtn.setSelected(false);
      this.layout.mAlignRightBtn.setSelected(false);
      if (this.layout.mCanvasView != null)
      {
        // The settings are read, changed and written back as a whole, so only align changes and
        // every other field keeps the canvas's current value.
        SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
        textSettingInfo.align = 0;
        this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
      }
    }
    else if (view.equals(this.layout.mAlignCenterBtn))
    {
      this.layout.mAlignLeftBtn.setSelected(false);
      this.layout.mAlignCenterBtn.setSelected(true);
      this.layout.mAlignRightBtn.setSelected(false);
      if (this.layout.mCanvasView != null)
      {
        SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
        textSettingInfo.align = 2;
        this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
      }
    }
    else if (view.equals(this.layout.mAlignRightBtn))
    {
      this.layout.mAlignLeftBtn.setSelected(false);
      this.layout.mAlignCenterBtn.setSelected(false);
      this.layout.mAlignRightBtn.setSelected(true);
      if (this.layout.mCanvasView != null)
      {
        SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
        textSettingInfo.align = 1;
        this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
      }
    }
  }
}
