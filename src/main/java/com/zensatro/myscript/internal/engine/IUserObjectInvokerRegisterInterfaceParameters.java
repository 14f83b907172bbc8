/*
 * Declares the argument slots for registering an interface on a user object: two opaque handles, a
 * 32-bit integer id and a plain pointer. The constructor creates each slot with this list as its
 * owner.
 */
package com.zensatro.myscript.internal.engine;

/**
 * Order: engine, target, interface id, then a pointer to the function table.
 */
final class IUserObjectInvokerRegisterInterfaceParameters extends ParameterList
{
  public IUserObjectInvokerRegisterInterfaceParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.interfaceId = new ParameterList.Int32(this);
    this.interfaceFunctions = new ParameterList.Pointer(this);
  }

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.Int32 interfaceId;
  final ParameterList.Pointer interfaceFunctions;
}
