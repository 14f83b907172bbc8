/*
 * Parameter block for setCoordinateResolution: engine and target references plus the resolution as
 * a 32-bit float, checked finite and positive beforehand.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class SetCoordinateResolutionParameters
  extends ParameterList
{
  final OpaquePointer engine = new OpaquePointer(this);
  final OpaquePointer target = new OpaquePointer(this);
  final Float32 resolution = new Float32(this);

  public SetCoordinateResolutionParameters()
  {
  }
}
