/*
 * Carries the engine and target handles for the terminal node's ink range count call; the count
 * comes back as the call's int result.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathTerminalNodeInvoker$GetInkRangeCountParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;

  final ParameterList.OpaquePointer target;

  IMathTerminalNodeInvoker$GetInkRangeCountParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
  }
}
