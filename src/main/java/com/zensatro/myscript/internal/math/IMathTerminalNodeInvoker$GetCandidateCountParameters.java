/*
 * Carries only the engine and target handles; getCandidateCount fills both before invoking the
 * GET_CANDIDATE_COUNT slot and reads the count from the int result.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathTerminalNodeInvoker$GetCandidateCountParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;

  final ParameterList.OpaquePointer target;

  IMathTerminalNodeInvoker$GetCandidateCountParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
  }
}
