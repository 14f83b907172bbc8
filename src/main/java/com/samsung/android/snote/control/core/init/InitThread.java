/*
 * A worker thread that runs the manager's copy with forInit false, covering templates, plugin
 * files and backgrounds. It then fires its optional callback with no arguments, for example
 * CompletionHandler.
 */
package com.samsung.android.snote.control.core.init;

public final class InitThread extends Thread
{
  final ResourceInitManager manager;
  EventCallback callback;

  public InitThread(ResourceInitManager paramResourceInitManager, EventCallback paramEventCallback)
  {
    this.manager = paramResourceInitManager;
    this.callback = paramEventCallback;
  }

  @Override
  public final void run()
  {
    super.run();
    this.manager.copyResources(false);
    if (this.callback != null)
      this.callback.onEvent(new Object[0]);
  }
}
