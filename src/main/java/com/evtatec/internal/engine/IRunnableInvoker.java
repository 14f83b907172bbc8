/*
 * Runs a native runnable engine object and can report progress to a Java IProgress through a
 * native callback. The callback exists only for the length of the call: it is built, initialized,
 * passed by address and destroyed right after the call returns.
 */
package com.evtatec.internal.engine;

import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IProgress;

public final class IRunnableInvoker
{
  public final void run(EngineObject target, IProgress progress)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IRunnableInvokerRunParameters parameters = new IRunnableInvokerRunParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    if (progress != null)
    {
      boolean status = false;
      voNotifyProgressFunc func = new voNotifyProgressFunc(progress);
      func.initialize();
      parameters.progress.set(func.getAddress());
      // The param slot is always sent as 0 from here.
      parameters.param.set(0L);
      status = Library.invokeBooleanInterfaceFunction(engine, iface, RUN, parameters);
      // The callback is destroyed before the status is checked, so it is released even when the
      // run reports failure.
      func.destroy();
      if (status == false)
        Library.getError(engine);
    }
    else // don't notify progress
    {
      boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, RUN, parameters);
      if (status == false)
        Library.getError(engine);
    }
  }
  
  private static final int IFACE = VO_ENGINE_I.VO_IRunnable.getValue();
  private static final int RUN = 0;
}
