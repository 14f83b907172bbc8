/*
 * Arguments for reading one ink range of a segment by position; the invoker puts a new
 * voShapeInkRange in the range slot for the native call to fill.
 */
package com.evtatec.internal.shape;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;
import com.evtatec.internal.engine.ParameterList$UInt32;

final class IShapeSegmentGetInkRangeAtParameters extends ParameterList {

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  /**
   * Unsigned on the native side, so the invoker rejects negative indexes before it sets this
   * field.
   */
  final ParameterList$UInt32 index = new ParameterList$UInt32(this);
  final ParameterList$Pointer range = new ParameterList$Pointer(this);
}
