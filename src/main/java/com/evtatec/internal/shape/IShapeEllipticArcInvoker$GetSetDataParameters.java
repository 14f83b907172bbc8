/*
 * Holds the arguments of the native elliptic arc get and set calls: opaque engine and target
 * references, then a pointer to the voShapeEllipticArcData being read or written.
 */
package com.evtatec.internal.shape;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;

@SuppressWarnings("all")
final class IShapeEllipticArcInvoker$GetSetDataParameters extends ParameterList
{
  IShapeEllipticArcInvoker$GetSetDataParameters()
  {
    super();
  }

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  final ParameterList$Pointer data = new ParameterList$Pointer(this);
}
