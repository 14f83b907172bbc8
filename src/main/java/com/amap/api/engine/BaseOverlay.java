/*
 * Base for overlays holding the engine callback and Android context; start, stop and reset do
 * nothing here.
 */
package com.amap.api.engine;

import android.content.Context;

class BaseOverlay
{
  protected MapEngine callback;
  protected Context context;

  public BaseOverlay(MapEngine callback,Context context)
  {
    this.callback = callback;
    this.context = context;
  }

  public void start()
  {
  }

  public void stop()
  {
  }

  public void reset()
  {
  }
}
