package com.evtatec.internal.math;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$UInt32;

/**
 * Engine, target and an unsigned 32-bit index; the score comes back as the call's return value.
 */
public final class IMathTerminalNodeInvoker$GetCandidateNormalizedRecognitionScoreAt extends ParameterList
{
  final ParameterList$OpaquePointer engine;

  final ParameterList$OpaquePointer target;

  final ParameterList$UInt32 index;

  IMathTerminalNodeInvoker$GetCandidateNormalizedRecognitionScoreAt()
  {
    this.engine = new ParameterList$OpaquePointer(this);
    this.target = new ParameterList$OpaquePointer(this);
    this.index = new ParameterList$UInt32(this);
  }
}
