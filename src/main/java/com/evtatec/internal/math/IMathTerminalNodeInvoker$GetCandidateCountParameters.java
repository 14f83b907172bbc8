package com.evtatec.internal.math;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

/**
 * Engine and target only, in the order the count call reads them.
 */
final class IMathTerminalNodeInvoker$GetCandidateCountParameters extends ParameterList
{
  final ParameterList$OpaquePointer engine;

  final ParameterList$OpaquePointer target;

  IMathTerminalNodeInvoker$GetCandidateCountParameters()
  {
    this.engine = new ParameterList$OpaquePointer(this);
    this.target = new ParameterList$OpaquePointer(this);
  }
}
