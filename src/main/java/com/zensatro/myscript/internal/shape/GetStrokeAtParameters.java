/*
 * Parameter block for the stroke getters: an index goes in, and the point count and coordinates
 * come out through pointers.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class GetStrokeAtParameters
  extends ParameterList
{
  final OpaquePointer engine = new OpaquePointer(this);
  final OpaquePointer target = new OpaquePointer(this);
  final UInt32 index = new UInt32(this);
  final Pointer x = new Pointer(this);
  final OpaquePointer xByteStride = new OpaquePointer(this);
  final Pointer y = new Pointer(this);
  final OpaquePointer yByteStride = new OpaquePointer(this);
  /**
   * A Pointer rather than a UInt32 value: callers aim it at a separate UInt32 that receives the
   * point count.
   */
  final Pointer pointCount = new Pointer(this);

  public GetStrokeAtParameters()
  {
  }
}
