package com.evtatec.internal.shape;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$Float32;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

/**
 * Native arguments for setting sensitivity; the float comes last, after the engine, target and
 * model references.
 */
final class IShapeRecognizerSetModelDetectionSensitivityParameters extends ParameterList {

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer model = new ParameterList$OpaquePointer(this);
  final ParameterList$Float32 sensitivity = new ParameterList$Float32(this);
}
