/*
 * Argument list for the native add-stroke call, shared by all four addStroke overloads. It carries
 * the engine and target handles, a pointer to the first x value and one to the first y value, a
 * byte stride for each, and the point count.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathInvoker$AddStrokeParameters extends ParameterList
{
  public IMathInvoker$AddStrokeParameters() {}

  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.Pointer x = new ParameterList.Pointer(this);
  /**
   * Holds a byte distance, not an address; every addStroke overload sets it to 8, and the same
   * goes for yByteStride.
   */
  final ParameterList.OpaquePointer xByteStride = new ParameterList.OpaquePointer(this);
  final ParameterList.Pointer y = new ParameterList.Pointer(this);
  final ParameterList.OpaquePointer yByteStride = new ParameterList.OpaquePointer(this);
  final ParameterList.UInt32 pointCount = new ParameterList.UInt32(this);
}
