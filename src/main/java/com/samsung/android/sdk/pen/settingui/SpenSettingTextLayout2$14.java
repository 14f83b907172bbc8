/*
 * Keeps ancestor views from taking touches on the attached view: it asks the layout's parents not
 * to intercept, and it consumes every event by returning true.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingTextLayout2$14
  implements View.OnTouchListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$14(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    this.layout.requestDisallowInterceptTouchEvent(true);
    return true;
  }
}
