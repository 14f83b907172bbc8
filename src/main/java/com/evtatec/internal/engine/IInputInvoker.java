/*
 * Issues function 0 of the native base input interface to clear an engine object, sending
 * keepSource as a byte of 1 or 0. The class is not final, so IStructuredInputInvoker inherits this
 * clear next to its own functions.
 */
package com.evtatec.internal.engine;

import com.evtatec.engine.EngineObject;

public class IInputInvoker
{
  public final void clear(EngineObject target, boolean keepSource)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IInputInvokerClearParameters parameters = new IInputInvokerClearParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    parameters.keepMemory.set(keepSource ? 1 : 0);
    boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, CLEAR, parameters);
    if (status == false)
      Library.getError(engine);
  }

  private static final int IFACE = VO_ENGINE_I.VO_IInput.getValue();
  private static final int CLEAR = 0;
}
