/*
 * Argument list shared by the iterator's isAtEnd and next calls, holding only the engine and
 * target native references.
 */
package com.zensatro.myscript.internal.engine;

final class IIteratorInvokerIsAtEndNextParameters extends ParameterList
{
  public IIteratorInvokerIsAtEndNextParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
  }

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
}
