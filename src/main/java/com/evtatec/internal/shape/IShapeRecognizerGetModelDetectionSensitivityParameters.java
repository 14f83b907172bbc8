/*
 * Arguments for reading one model's detection sensitivity: the engine and target handles plus the
 * handle of the model being queried.
 */
package com.evtatec.internal.shape;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

final class IShapeRecognizerGetModelDetectionSensitivityParameters extends ParameterList {

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  /**
   * The invoker first passes the model and the target to Library.checkEngine, then sets this
   * handle.
   */
  final ParameterList$OpaquePointer model = new ParameterList$OpaquePointer(this);
}
