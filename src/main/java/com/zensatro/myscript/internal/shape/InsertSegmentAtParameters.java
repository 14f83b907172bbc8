/*
 * Parameter block for insertSegmentAt: engine, target and segment native references followed by
 * the insertion index.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class InsertSegmentAtParameters
  extends ParameterList
{
  final OpaquePointer engine = new OpaquePointer(this);
  final OpaquePointer target = new OpaquePointer(this);
  final OpaquePointer segment = new OpaquePointer(this);
  final UInt32 index = new UInt32(this);
}
