/*
 * Argument list for the consumer clear call: engine, target, and an unsigned byte that
 * IInputConsumerInvoker sets to 1 or 0 from its keepSource flag.
 */
package com.evtatec.internal.engine;

final class IInputConsumerInvokerClearParameters extends ParameterList
{
  public IInputConsumerInvokerClearParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.keepMemory = new ParameterList.UInt8(this);
  }

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.UInt8 keepMemory;
}
