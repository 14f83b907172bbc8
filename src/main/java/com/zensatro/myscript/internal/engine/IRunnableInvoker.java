/*
 * Runs a native runnable engine object, optionally reporting progress. run resolves the engine and
 * target references, looks up the runnable interface and invokes function RUN with a four-slot
 * parameter block. When a progress listener is given, a voNotifyProgressFunc wrapping it is
 * initialized, its address goes into the progress slot, and it is destroyed once the call ends.
 */
package com.zensatro.myscript.internal.engine;

public final class IRunnableInvoker
{
  //<editor-fold defaultstate="collapsed" desc="Java Source">
  private static final int IFACE = VO_ENGINE_I.VO_IRunnable.getValue();

  private static final int RUN = 0;
  //</editor-fold>

  public final void run(final com.zensatro.myscript.engine.EngineObject target, final com.zensatro.myscript.engine.IProgress progress)
  {
    //<editor-fold defaultstate="collapsed" desc="Source">
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long r_target = target.getNativeReference();
    final long iface = Library.getInterface(engine, r_target, IFACE);
    RunParameters parameters = new RunParameters();
    parameters.engine.set(engine);
    parameters.target.set(r_target);
    boolean _result;
    // Without a listener the progress and param slots are left unset and RUN is called directly.
    if (progress != null)
    {
      voNotifyProgressFunc notifyProgress = new voNotifyProgressFunc(progress);
      notifyProgress.initialize();
      // The finally block destroys the callback even when the native call throws, so the callback
      // is live only for the duration of RUN.
      try
      {
        parameters.progress.set(notifyProgress.getAddress());
        // The extra param slot is passed as zero.
        parameters.param.set(0L);
        _result = Library.invokeBooleanInterfaceFunction(engine, iface, RUN, parameters);
      }
      finally
      {
        notifyProgress.destroy();
      }
    }
    else
    {
      _result = Library.invokeBooleanInterfaceFunction(engine, iface, RUN, parameters);
    }

    // Both branches converge here, so a false result from either path goes to Library.getError.
    if (!_result)
    {
      Library.getError(engine);
    }
    //</editor-fold>
  }

  static final class RunParameters extends ParameterList
  {
    //<editor-fold defaultstate="collapsed" desc="Java Source">
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer progress = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer param = new ParameterList.OpaquePointer(this);
    //</editor-fold>
  }
}
