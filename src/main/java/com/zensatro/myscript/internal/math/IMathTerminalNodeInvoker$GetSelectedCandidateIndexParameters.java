/*
 * Carries the engine and target handles for the call that reports the selected candidate; its
 * index is the int result, with -1 meaning failure.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathTerminalNodeInvoker$GetSelectedCandidateIndexParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;

  final ParameterList.OpaquePointer target;

  IMathTerminalNodeInvoker$GetSelectedCandidateIndexParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
  }
}
