/*
 * Calls the native iterator interface of an engine object. Each method resolves the engine and
 * target native references, looks up the interface by IFACE, fills a two-pointer parameter block
 * and invokes one function by index, NEXT or IS_AT_END. A failed call is handed to
 * Library.getError with the engine reference.
 */
package com.zensatro.myscript.internal.engine;

public class IIteratorInvoker
{
  private static final int IFACE = VO_ENGINE_I.VO_IIterator.getValue();

  /**
   * Function indices passed to the interface call: IS_AT_END is slot 0 and NEXT is slot 1.
   */
  private static final int IS_AT_END = 0;
  private static final int NEXT = 1;

  public final void next(com.zensatro.myscript.engine.EngineObject target)
  {
    //<editor-fold defaultstate="collapsed" desc="Source">
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    long engine = target.getEngine().getNativeReference();
    long r_target = target.getNativeReference();
    long iface = Library.getInterface(engine, r_target, IFACE);
    IsAtEndNextParameters parameters = new IsAtEndNextParameters();
    parameters.engine.set(engine);
    parameters.target.set(r_target);
    // NEXT reports success as a boolean, so false is the only failure signal here.
    boolean _result = Library.invokeBooleanInterfaceFunction(engine, iface, NEXT, parameters);

    if (!_result)
    {
      Library.getError(engine);
    }
    //</editor-fold>
  }

  public final boolean isAtEnd(com.zensatro.myscript.engine.EngineObject target)
  {
    //<editor-fold defaultstate="collapsed" desc="Source">
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    long engine = target.getEngine().getNativeReference();
    long r_target = target.getNativeReference();
    long iface = Library.getInterface(engine, r_target, IFACE);
    IsAtEndNextParameters parameters = new IsAtEndNextParameters();
    parameters.engine.set(engine);
    parameters.target.set(r_target);
    // IS_AT_END returns an int rather than a boolean so it can carry three states; any value other
    // than 1 is returned as false.
    int _result = Library.invokeIntInterfaceFunction(engine, iface, IS_AT_END, parameters);

    // -1 signals an error, 1 means the iterator is at its end.
    if (_result == -1)
    {
      Library.getError(engine);
    }

    return _result == 1;
    //</editor-fold>
  }

  /**
   * Parameter block shared by both calls; each field is constructed with this list as its owner,
   * and both methods fill engine, then target.
   */
  static final class IsAtEndNextParameters extends ParameterList
  {
    //<editor-fold defaultstate="collapsed" desc="Java Source">
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    //</editor-fold>
  }
}
