/*
 * Registers a table of interface functions on a native user object by calling function 2 of its
 * user-object interface with the given interface id. The class offers only a static method, and
 * its private constructor prevents instances.
 */
package com.evtatec.internal.engine;

import com.evtatec.engine.EngineObject;

public final class IUserObjectInvoker
{
  private IUserObjectInvoker()
  {
  }
  
  public static final void registerInterface(EngineObject userObject, int ifaceID,
      OpaquePointer[] interfaceFunctions)
  {
    // userObject must not be null, since it is used here without a check.
    long engine = userObject.getEngine().getNativeReference();
    long object = userObject.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IUserObjectInvokerRegisterInterfaceParameters parameters = new IUserObjectInvokerRegisterInterfaceParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    parameters.interfaceId.set(ifaceID);
    // Only element 0 of the array is sent, so the array must hold at least one entry; an empty
    // array throws ArrayIndexOutOfBoundsException here.
    parameters.interfaceFunctions.set(interfaceFunctions[0]);
    boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, REGISTER_INTERFACE, parameters);
    if (status == false)
      Library.getError(engine);
  }
  
  private static final int IFACE = VO_ENGINE_I.VO_IUserObject.getValue();
  private static final int REGISTER_INTERFACE = 2;
}
