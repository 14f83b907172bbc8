/*
 * Argument list for the base input clear call: engine, target and the keep flag as an unsigned
 * byte, 1 for true and 0 for false.
 */
package com.evtatec.internal.engine;

final class IInputInvokerClearParameters extends ParameterList
{
  public IInputInvokerClearParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.keepMemory = new ParameterList.UInt8(this);
  }

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.UInt8 keepMemory;
}
