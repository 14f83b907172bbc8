/*
 * Two-reference parameter block shared by clear, start and end segment, and both count getters.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ClearStartEndGetParameters
  extends ParameterList
{
  final OpaquePointer engine = new OpaquePointer(this);
  final OpaquePointer target = new OpaquePointer(this);
}
