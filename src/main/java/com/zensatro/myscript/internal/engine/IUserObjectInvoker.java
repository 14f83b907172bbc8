/*
 * Registers a table of native function pointers as an interface on an engine object through its
 * user-object interface. The static registerInterface resolves the engine and target references,
 * fills a parameter block with the interface id and the first entry of pointers, invokes function
 * REGISTER_INTERFACE, and hands a false result to Library.getError.
 */
package com.zensatro.myscript.internal.engine;

public final class IUserObjectInvoker
{
  private static final int IFACE = VO_ENGINE_I.VO_IUserObject.getValue();

  private static final int REGISTER_INTERFACE = 2;

  /**
   * Private constructor: the class is used only through its static method.
   */
  private IUserObjectInvoker()
  {
  }

  /**
   * There are no null checks here, so a null target fails at getEngine, and pointers needs at
   * least one element.
   */
  public static final void registerInterface(com.zensatro.myscript.engine.EngineObject target, int id, OpaquePointer[] pointers)
  {
    //<editor-fold defaultstate="collapsed" desc="Source">
    long engine = target.getEngine().getNativeReference();
    long r_target = target.getNativeReference();
    long iface = Library.getInterface(engine, r_target, IFACE);
    RegisterInterfaceParameters parameters = new RegisterInterfaceParameters();
    parameters.engine.set(engine);
    parameters.target.set(r_target);
    parameters.interfaceId.set(id);
    // Only pointers[0] is set, and it goes into a Pointer slot rather than an OpaquePointer slot.
    parameters.interfaceFunctions.set(pointers[0]);
    boolean _result = Library.invokeBooleanInterfaceFunction(engine, iface, REGISTER_INTERFACE, parameters);

    if (!_result)
    {
      Library.getError(engine);
    }
    //</editor-fold>
  }

  private static final class RegisterInterfaceParameters extends ParameterList
  {
    //<editor-fold defaultstate="collapsed" desc="Java Source">
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32 interfaceId = new ParameterList.Int32(this);
    final ParameterList.Pointer interfaceFunctions = new ParameterList.Pointer(this);
    //</editor-fold>
  }
}
