/*
 * Holds the arguments for the native get and set calls of the decorated line invoker: opaque
 * engine and target references, then a pointer to a data object or float box.
 */
package com.evtatec.internal.shape;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;

@SuppressWarnings("all")
final class IShapeDecoratedLineInvoker$GetSetParameters extends ParameterList
{
  IShapeDecoratedLineInvoker$GetSetParameters()
  {
    super();
  }

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  final ParameterList$Pointer data = new ParameterList$Pointer(this);
}
