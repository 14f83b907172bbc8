/*
 * Arguments for setting one model's detection sensitivity: the engine, target and model handles,
 * then a 32-bit float that the invoker limits to 0.0f to 1.0f before setting it.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeRecognizerSetModelDetectionSensitivityParameters extends ParameterList {

  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer model = new ParameterList.OpaquePointer(this);
  final ParameterList.Float32 sensitivity = new ParameterList.Float32(this);
}
