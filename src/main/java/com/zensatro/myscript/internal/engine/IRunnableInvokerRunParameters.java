/*
 * Argument list for the run call: engine, target, the address of a progress callback, and a param
 * slot that IRunnableInvoker sets to 0. Both of the last two slots stay unset when progress is
 * null.
 */
package com.zensatro.myscript.internal.engine;

final class IRunnableInvokerRunParameters extends ParameterList
{
  public IRunnableInvokerRunParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.progress = new ParameterList.OpaquePointer(this);
    this.param = new ParameterList.OpaquePointer(this);
  }

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.OpaquePointer progress;
  final ParameterList.OpaquePointer param;
}
