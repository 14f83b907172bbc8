package com.evtatec.internal.math;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$UInt32;

/**
 * Shared by the delete and undelete calls, which take the same engine, target and index arguments.
 */
final class IMathInvoker$DeleteUnDeleteComponentAtParameters extends ParameterList
{
  IMathInvoker$DeleteUnDeleteComponentAtParameters() {}

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  final ParameterList$UInt32 index = new ParameterList$UInt32(this);
}
