/*
 * Runs when a background copy finishes. It records completion in the manager's init file, then
 * clears the manager's initThread reference so that isInitRunning reports false.
 */
package com.samsung.android.snote.control.core.init;

import android.content.Context;

public final class CompletionHandler
  implements EventCallback
{
  final ResourceInitManager manager;
  final Context context;

  public CompletionHandler(ResourceInitManager manager, Context context)
  {
    this.manager = manager;
    this.context = context;
  }

  @Override
  public final void onEvent(Object... params)
  {
    this.manager.setInitCompleted(this.context);
    this.manager.initThread = null;
  }
}
