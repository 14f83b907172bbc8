/*
 * Argument list for setSource: engine, target and the source's native reference, which the invoker
 * sets only when the source is not null.
 */
package com.evtatec.internal.engine;

final class IInputConsumerInvokerSetSourceParameters extends ParameterList
{
  public IInputConsumerInvokerSetSourceParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.source = new ParameterList.OpaquePointer(this);
  }

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.OpaquePointer source;
}
