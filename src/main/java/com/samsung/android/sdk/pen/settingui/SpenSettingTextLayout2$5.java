/*
 * Forwards each click it receives to the layout's setTextStyle and passes the clicked view, so the
 * layout can tell which view was pressed.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingTextLayout2$5
  implements View.OnClickListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$5(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onClick(View view)
  {
    this.layout.setTextStyle(view);
  }
}
