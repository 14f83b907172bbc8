/*
 * Timer task for the height animation. Each tick posts a new step runnable to the layout's
 * handler, so the layout changes run on the handler's thread and not on the timer thread.
 */
package com.samsung.android.sdk.pen.settingui;

import java.util.TimerTask;

class SpenSettingTextLayout2$16
  extends TimerTask
{
  final SpenSettingTextLayout2 layout;
  private final int fromHeight;
  private final int toHeight;
  
  SpenSettingTextLayout2$16(SpenSettingTextLayout2 layout, int fromHeight, int toHeight)
  {
    this.layout = layout;
    this.fromHeight = fromHeight;
    this.toHeight = toHeight;
  }
  
  @Override
  public void run()
  {
    this.layout.mHandler.post(new SpenSettingTextLayout2$16$1(this, this.fromHeight, this.toHeight));
  }
}
