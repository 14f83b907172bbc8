/*
 * Declares two callbacks, onMoved and onResized, for implementers to receive.
 */
package com.samsung.android.sdk.pen.settingui;

public abstract interface SpenSettingTextLayout2$ActionListener
{
  public abstract void onMoved();
  
  public abstract void onResized();
}
