/*
 * Parameter block for getSegmentAt: engine and target references plus the segment index, checked
 * non-negative by the caller.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class GetSegmentAtParameters
  extends ParameterList
{
  final OpaquePointer engine = new OpaquePointer(this);
  final OpaquePointer target = new OpaquePointer(this);
  final UInt32 index = new UInt32(this);
}
