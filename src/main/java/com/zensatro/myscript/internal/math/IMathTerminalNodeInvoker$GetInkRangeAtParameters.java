/*
 * Packs the arguments for the terminal-node ink-range-at call; each field is created against this
 * list, so constructor order sets native argument order.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

/**
 * Out-pointer range comes last, after the unsigned index, in construction order.
 */
final class IMathTerminalNodeInvoker$GetInkRangeAtParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;

  final ParameterList.OpaquePointer target;

  final ParameterList.UInt32 index;

  final ParameterList.Pointer range;

  IMathTerminalNodeInvoker$GetInkRangeAtParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.index = new ParameterList.UInt32(this);
    // Out pointer to the range object the native call fills.
    this.range = new ParameterList.Pointer(this);
  }
}
