package com.evtatec.internal.math;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$UInt32;

/**
 * Native arguments for fetching a scratch-out by its unsigned 32-bit index.
 */
final class IMathInvoker$GetScratchOutAtParameters extends ParameterList
{
  IMathInvoker$GetScratchOutAtParameters() {}

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  final ParameterList$UInt32 index = new ParameterList$UInt32(this);
}
