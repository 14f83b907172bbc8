/*
 * Arguments for reading a terminal node's name: engine and target handles, a charset handle that
 * only the byte[] overload sets, and a pointer to the voString filled across two calls.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

public final class IMathTerminalNodeInvoker$GetNameParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;

  final ParameterList.OpaquePointer target;

  final ParameterList.OpaquePointer charset;

  final ParameterList.Pointer string;

  IMathTerminalNodeInvoker$GetNameParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.charset = new ParameterList.OpaquePointer(this);
    this.string = new ParameterList.Pointer(this);
  }
}
