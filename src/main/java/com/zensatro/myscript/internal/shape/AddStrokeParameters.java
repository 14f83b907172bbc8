/*
 * Parameter block for the add-stroke call, filled by every IShapeDocumentInvoker.addStroke
 * overload with references, coordinate pointers, byte strides and the point count.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class AddStrokeParameters
  extends ParameterList
{
  final OpaquePointer engine = new OpaquePointer(this);
  final OpaquePointer target = new OpaquePointer(this);
  final Pointer x = new Pointer(this);
  final OpaquePointer xByteStride = new OpaquePointer(this);
  final Pointer y = new Pointer(this);
  final OpaquePointer yByteStride = new OpaquePointer(this);
  final UInt32 pointCount = new UInt32(this);

  public AddStrokeParameters()
  {
  }
}
