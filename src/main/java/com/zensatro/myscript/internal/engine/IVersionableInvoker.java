/*
 * Fetches the native history manager pointer of an engine object through its versionable
 * interface, returning it as a raw long.
 */
package com.zensatro.myscript.internal.engine;

public final class IVersionableInvoker
{
  private static final int IFACE = VO_ENGINE_I.VO_IVersionable.getValue();
  private static final int GET_HISTORY_MANAGER = 0;

  public final long getHistoryManager(com.zensatro.myscript.engine.EngineObject target)
  {
    //<editor-fold defaultstate="collapsed" desc="Source">
    long engine = target.getEngine().getNativeReference();
    long r_target = target.getNativeReference();
    long iface = Library.getInterface(engine, r_target, IFACE);
    GetHistoryManagerParameters parameters = new GetHistoryManagerParameters();
    parameters.engine.set(engine);
    parameters.target.set(r_target);
    long _result = Library.invokePointerInterfaceFunction(engine, iface, GET_HISTORY_MANAGER, parameters);

    // A zero pointer marks failure; it is reported through Library.getError with false, and zero
    // is still returned if that call returns normally.
    if (_result == 0L)
    {
      Library.getError(engine, false);
    }

    return _result;
    //</editor-fold>
  }

  /**
   * Engine, then target: the only arguments passed to GET_HISTORY_MANAGER.
   */
  private static final class GetHistoryManagerParameters extends ParameterList
  {
    //<editor-fold defaultstate="collapsed" desc="Java Source">
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    //</editor-fold>
  }
}
