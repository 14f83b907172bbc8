/*
 * Argument list for the add-alternate call: engine, target, charset, a pointer to the word string
 * and a 32-bit float probability. The String overload of the invoker never sets the charset slot.
 */
package com.evtatec.internal.engine;

final class IInputCharacterInvokerAddAlternateParameters extends ParameterList
{
  public IInputCharacterInvokerAddAlternateParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.charset = new ParameterList.OpaquePointer(this);
    this.string = new ParameterList.Pointer(this);
    this.probability = new ParameterList.Float32(this);
  }

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.OpaquePointer charset;
  final ParameterList.Pointer string;
  final ParameterList.Float32 probability;
}
