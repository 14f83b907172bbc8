/*
 * Carries only the engine and target handles; the scratch-out invoker uses this one class for both
 * its ink range count call and its erased-ink range count call.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathScratchOutInvoker$GetInkRangeCountParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;

  final ParameterList.OpaquePointer target;

  IMathScratchOutInvoker$GetInkRangeCountParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
  }
}
