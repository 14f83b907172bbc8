package com.evtatec.internal.math;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;
import com.evtatec.internal.engine.ParameterList$UInt32;

/**
 * Native arguments for adding a stroke. The byte strides are carried as pointer-sized values, and
 * the field order must match the native signature.
 */
final class IMathInvoker$AddStrokeParameters extends ParameterList
{
  public IMathInvoker$AddStrokeParameters() {}

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  final ParameterList$Pointer x = new ParameterList$Pointer(this);
  final ParameterList$OpaquePointer xByteStride = new ParameterList$OpaquePointer(this);
  final ParameterList$Pointer y = new ParameterList$Pointer(this);
  final ParameterList$OpaquePointer yByteStride = new ParameterList$OpaquePointer(this);
  final ParameterList$UInt32 pointCount = new ParameterList$UInt32(this);
}
