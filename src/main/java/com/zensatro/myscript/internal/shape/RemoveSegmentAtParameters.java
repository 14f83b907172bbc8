/*
 * Parameter block for removeSegmentAt, carrying engine and target references and the index of the
 * segment to remove.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class RemoveSegmentAtParameters
  extends ParameterList
{
  final OpaquePointer engine = new OpaquePointer(this);
  final OpaquePointer target = new OpaquePointer(this);
  final UInt32 index = new UInt32(this);
}
