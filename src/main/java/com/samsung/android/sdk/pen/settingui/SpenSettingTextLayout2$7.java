/*
 * Routes the popup max and min buttons to the popup listener, passing true for max and false for
 * min. Views are matched by identity, and nothing happens when there is no listener.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingTextLayout2$7
  implements View.OnClickListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$7(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onClick(View view)
  {
    if (view == this.layout.mPopupMaxButton)
    {
      if (this.layout.mPopupListener != null) {
        this.layout.mPopupListener.onPopup(true);
      }
    }
    else if ((view == this.layout.mPopupMinButton) && (this.layout.mPopupListener != null))
    {
      this.layout.mPopupListener.onPopup(false);
    }
  }
}
