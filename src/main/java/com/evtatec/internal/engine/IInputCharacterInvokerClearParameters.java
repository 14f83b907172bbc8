/*
 * Argument list for the character-input clear call, holding only the engine and target native
 * references.
 */
package com.evtatec.internal.engine;

final class IInputCharacterInvokerClearParameters extends ParameterList
{
  public IInputCharacterInvokerClearParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
  }

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
}
