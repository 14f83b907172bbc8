package com.evtatec.internal.math;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

/**
 * Native arguments for reading the scratch-out count: the engine and target handles only.
 */
final class IMathInvoker$GetScratchOutCountParameters extends ParameterList
{
  IMathInvoker$GetScratchOutCountParameters() {}

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
}
