/*
 * Forwards three functions of a native input-consumer interface on an engine object: clear, set
 * source and get source. Each method resolves the engine and target native references, looks up
 * the interface, fills a new parameter list and invokes a function by index. Failure is reported
 * through Library.getError. getSource turns the returned native pointer back into a Java IInput
 * through EngineObjectFactory.
 */
package com.evtatec.internal.engine;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IInput;

public final class IInputConsumerInvoker
{
  public final void clear(EngineObject target, boolean keepSource)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IInputConsumerInvokerClearParameters parameters = new IInputConsumerInvokerClearParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    // The flag is sent as an unsigned byte, 1 for true and 0 for false, in the slot named
    // keepMemory.
    parameters.keepMemory.set(keepSource ? 1 : 0);
    boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, CLEAR, parameters);
    if (status == false)
      Library.getError(engine);
  }
  
  public final IInput getSource(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    Engine engine = target.getEngine();
    long engine2 = engine.getNativeReference();
    long object = target.getNativeReference();
    long iface = Library.getInterface(engine2, object, IFACE);
    IInputConsumerInvokerGetSourceParameters parameters = new IInputConsumerInvokerGetSourceParameters();
    parameters.engine.set(engine2);
    parameters.target.set(object);
    // The pointer result has three meanings: -1 signals an error, 0 means there is no source, and
    // any other value is the source's native reference.
    long source = Library.invokePointerInterfaceFunction(engine2, iface, GET_SOURCE, parameters);
    if (source == -1)
      Library.getError(engine2);
    // A non-zero pointer is wrapped by asking Library.getType for its native type and passing
    // engine, type and pointer to the factory; the result is cast to IInput.
    return (source == 0) ? null
        : (IInput)EngineObjectFactory.create(engine, Library.getType(engine2, source), source);
  }
  
  public final void setSource(EngineObject target, IInput source)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IInputConsumerInvokerSetSourceParameters parameters = new IInputConsumerInvokerSetSourceParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    // A null source skips this block and leaves the source slot unset. For a non-null source,
    // checkEngine runs on target and source before the reference is stored.
    if (source != null)
    {
      long source2 = source.getNativeReference();
      Library.checkEngine(target, source);
      parameters.source.set(source2);
    }
    boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, SET_SOURCE, parameters);
    if (status == false)
      Library.getError(engine);
  }

  /**
   * The indexes follow the native function order (CLEAR 0, SET_SOURCE 1, GET_SOURCE 2), not the
   * order of the methods above.
   */
  private static final int IFACE = VO_ENGINE_I.VO_IInputConsumer.getValue();
  private static final int CLEAR = 0;
  private static final int SET_SOURCE = 1;
  private static final int GET_SOURCE = 2;
}
