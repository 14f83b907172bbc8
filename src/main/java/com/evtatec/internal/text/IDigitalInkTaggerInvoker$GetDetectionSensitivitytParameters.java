/*
 * Holds the native call arguments for the tagger's get-sensitivity function:
 * getDetectionSensitivity sets the engine and target references and the tag type's integer value,
 * then passes this list to function 0.
 */
package com.evtatec.internal.text;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$Int32;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

final class IDigitalInkTaggerInvoker$GetDetectionSensitivitytParameters extends ParameterList {
  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);

  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);

  final ParameterList$Int32 tagType = new ParameterList$Int32(this);

  public IDigitalInkTaggerInvoker$GetDetectionSensitivitytParameters() {}
}
