/*
 * Argument list for the tagger's set-sensitivity call: setDetectionSensitivity first rejects
 * values outside 0 to 1, then fills the engine and target references, the tag type value and the
 * float sensitivity, and passes the list to function 1.
 */
package com.evtatec.internal.text;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$Float32;
import com.evtatec.internal.engine.ParameterList$Int32;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

final class IDigitalInkTaggerInvoker$SetDetectionSensitivityParameters extends ParameterList {
  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);

  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);

  final ParameterList$Int32 tagType = new ParameterList$Int32(this);

  final ParameterList$Float32 sensitivity = new ParameterList$Float32(this);

  public IDigitalInkTaggerInvoker$SetDetectionSensitivityParameters() {}
}
