/*
 * Arguments shared by getting a candidate and selecting a candidate by position on a segment: the
 * engine and target handles plus an unsigned index.
 */
package com.evtatec.internal.shape;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$UInt32;

final class IShapeSegmentGetCandidateSelectCandidateAtParameters extends ParameterList {

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  final ParameterList$UInt32 index = new ParameterList$UInt32(this);
}
