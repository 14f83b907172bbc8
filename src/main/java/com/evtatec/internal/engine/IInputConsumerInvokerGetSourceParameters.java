/*
 * Argument list for getSource, holding only the engine and target references; the source itself
 * comes back as the call's pointer result.
 */
package com.evtatec.internal.engine;

final class IInputConsumerInvokerGetSourceParameters extends ParameterList
{
  public IInputConsumerInvokerGetSourceParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
  }

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
}
