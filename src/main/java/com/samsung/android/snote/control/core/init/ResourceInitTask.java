/*
 * Makes sure the resources are initialized on a background thread, then notifies callers on the UI
 * thread. The task returns at once if the init file matches the APK. Otherwise it waits for any
 * running InitThread, and if completion is still not recorded and no thread runs, it copies and
 * records completion itself. onPostExecute calls the InitCallback and then hands the Boolean
 * result to the EventCallback.
 */
package com.samsung.android.snote.control.core.init;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.library.log.Logger;

public final class ResourceInitTask extends AsyncTask
{
  private final InitCallback callback;
  private final ResourceInitManager manager;
  private final Context context;
  private final EventCallback listener;

  public ResourceInitTask(Context paramContext, ResourceInitManager paramResourceInitManager, InitCallback paramInitCallback, EventCallback paramEventCallback)
  {
    // The listener, if not null, is notified by onPostExecute with the init result.
    this.listener = paramEventCallback;
    this.manager = paramResourceInitManager;
    this.callback = paramInitCallback;
    this.context = paramContext;
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
  }

  @Override
  protected final Object doInBackground(Object[] objects)
  {
    return initResources();
  }

  private Boolean initResources()
  {
    Boolean local;
    if (this.manager.isInited(this.context))
      local = Boolean.TRUE;
    else
    {
      long i;
      // Polls every 200 ms while a copy is running, giving up after about 60 seconds; the counter
      // advances even when sleep is interrupted. A thread that ends after about 1 s leaves the
      // loop with i near 1000.
      for (i = 0L; this.manager.isInitRunning() && i <= 60000L; i += 200L)
      {
        try
        {
          Thread.sleep(200L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
      // After a timeout i is 60200, the first step past the limit.
      if (i > 60000L)
        Logger.debug(this, "wait time(%d) was exceeded", new Object[] { Long.valueOf(i) });
      if (this.manager.isInited(this.context))
      {
        local = Boolean.TRUE;
      }
      else
      {
        // A thread still alive after the timeout is left alone, so no second copy runs and the
        // result is whatever isInited reports now.
        if (!this.manager.isInitRunning())
        {
          Logger.debug("ResourceInitManager", "executeInitCopy %d", new Object[] { Integer.valueOf(this.manager.initCount) });
          this.manager.copyResources(false);
          this.manager.setInitCompleted(this.context);
        }
        // Read back from the file, so a failed setInitCompleted write gives false.
        local = this.manager.isInited(this.context);
      }
    }
    return local;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute((Boolean)result);
    if (this.callback != null)
      this.callback.onInitFinished();
    if (this.listener != null)
      this.listener.onEvent(new Object[] { result });
  }

  @Override
  protected final void onCancelled(Object result)
  {
    super.onCancelled((Boolean)result);
  }
}
