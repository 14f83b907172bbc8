/*
 * Drives a native iterator on an engine object: isAtEnd asks whether iteration has finished, and
 * next advances it. Both calls send only the engine and target references and share one parameter
 * class.
 */
package com.evtatec.internal.engine;

import com.evtatec.engine.EngineObject;

public class IIteratorInvoker
{
  public final boolean isAtEnd(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IIteratorInvokerIsAtEndNextParameters parameters = new IIteratorInvokerIsAtEndNextParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    // The int result has three meanings: -1 reports an error, 1 means the end is reached, and any
    // other value, such as 0, gives false.
    int status = Library.invokeIntInterfaceFunction(engine, iface, IS_AT_END, parameters);
    if (status == -1)
      Library.getError(engine);
    return status == 1;
  }
  
  public final void next(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IIteratorInvokerIsAtEndNextParameters parameters = new IIteratorInvokerIsAtEndNextParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    // Unlike isAtEnd, this function returns only a boolean status, so there is no at-end value to
    // read here.
    boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, NEXT, parameters);
    if (status == false)
      Library.getError(engine);
  }

  private static final int IFACE = VO_ENGINE_I.VO_IIterator.getValue();
  private static final int IS_AT_END = 0;
  private static final int NEXT = 1;
}
