/*
 * Holds the arguments for a native call that fetches one ink range by index: engine and target
 * handles, an unsigned 32-bit index, and a pointer to the range structure to fill.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathScratchOutInvoker$GetInkRangeAtParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;

  final ParameterList.OpaquePointer target;

  final ParameterList.UInt32 index;

  final ParameterList.Pointer range;

  IMathScratchOutInvoker$GetInkRangeAtParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.index = new ParameterList.UInt32(this);
    this.range = new ParameterList.Pointer(this);
  }
}
