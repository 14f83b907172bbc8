/*
 * Carries the only two arguments the model-count call takes: the engine handle and the target
 * handle.
 */
package com.evtatec.internal.shape;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

final class IShapeRecognizerGetModelCountParameters extends ParameterList {

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
}
