/*
 * Parameter block for the add-primitive call: IShapeDocumentInvoker.addPrimitive sets the engine,
 * target and primitive native references here.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class AddPrimitiveParameters
  extends ParameterList
{
  final OpaquePointer engine = new OpaquePointer(this);
  final OpaquePointer target = new OpaquePointer(this);
  final OpaquePointer primitive = new OpaquePointer(this);

  public AddPrimitiveParameters()
  {
  }
}
