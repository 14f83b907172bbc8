/*
 * Two-handle argument list, engine then target, shared by the segment count and selected-index
 * queries, which take no other input.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeSegmentGetParameters extends ParameterList {

  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
}
