/*
 * Holds the five arguments of the native document process call: opaque references to the engine,
 * the processor target and the document, then a progress callback address and its parameter.
 */
package com.evtatec.internal.shape;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

@SuppressWarnings("all")
final class IShapeDocumentProcessorInvoker$ProcessParameters extends ParameterList
{
  public IShapeDocumentProcessorInvoker$ProcessParameters()
  {
    super();
  }

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer document = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer progress = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer param = new ParameterList$OpaquePointer(this);
}
