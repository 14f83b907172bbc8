package com.evtatec.internal.math;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

/**
 * Engine then target; the index is the call's return value, not an out field.
 */
final class IMathTerminalNodeInvoker$GetSelectedCandidateIndexParameters extends ParameterList
{
  final ParameterList$OpaquePointer engine;

  final ParameterList$OpaquePointer target;

  IMathTerminalNodeInvoker$GetSelectedCandidateIndexParameters()
  {
    this.engine = new ParameterList$OpaquePointer(this);
    this.target = new ParameterList$OpaquePointer(this);
  }
}
