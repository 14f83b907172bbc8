/*
 * Arguments for reading one candidate's normalized recognition score: engine and target handles
 * and an unsigned 32-bit index. The score is the call's float result, so no output pointer is
 * held.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

public final class IMathTerminalNodeInvoker$GetCandidateNormalizedRecognitionScoreAt extends ParameterList
{
  final ParameterList.OpaquePointer engine;

  final ParameterList.OpaquePointer target;

  final ParameterList.UInt32 index;

  IMathTerminalNodeInvoker$GetCandidateNormalizedRecognitionScoreAt()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.index = new ParameterList.UInt32(this);
  }
}
