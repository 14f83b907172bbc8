/*
 * Handles the two indent buttons: it reads the canvas text settings, shifts lineIndent by 10 and
 * writes the settings back, and does nothing when there is no canvas.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout2$10
  implements View.OnClickListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$10(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onClick(View view)
  {
    // The left button adds 10 and the right button subtracts 10, with no bound, so two right
    // presses from 0 give -20.
    if (view.equals(this.layout.mIndentLeftBtn))
    {
      if (this.layout.mCanvasView != null)
      {
        SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
        textSettingInfo.lineIndent += 10;
        this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
      }
    }
    else if (view.equals(this.layout.mIndentRightBtn) && this.layout.mCanvasView != null)
    {
      SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
      textSettingInfo.lineIndent -= 10;
      this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
    }
  }
}
