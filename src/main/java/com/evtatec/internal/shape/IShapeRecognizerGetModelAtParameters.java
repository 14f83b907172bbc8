/*
 * Holds the arguments for fetching one model by position from a recognizer; each field is built
 * with this list as its owner.
 */
package com.evtatec.internal.shape;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$UInt32;

final class IShapeRecognizerGetModelAtParameters extends ParameterList {

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  /**
   * Unsigned on the native side, so the invoker rejects negative indexes before it sets this
   * field.
   */
  final ParameterList$UInt32 index = new ParameterList$UInt32(this);
}
