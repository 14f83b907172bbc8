/*
 * Argument list for adding a string to structured input: engine, target, charset, and a pointer to
 * a string that holds its bytes and byte count. The String overload leaves the charset slot unset.
 */
package com.zensatro.myscript.internal.engine;

final class IStructuredInputInvokerAddStringParameters extends ParameterList
{
  public IStructuredInputInvokerAddStringParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.charset = new ParameterList.OpaquePointer(this);
    this.string = new ParameterList.Pointer(this);
  }

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.OpaquePointer charset;
  final ParameterList.Pointer string;
}
