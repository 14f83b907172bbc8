/*
 * Argument list for fetching one scratch-out by position, filled by getScratchOutAt. It carries
 * the engine and target handles plus the index as an unsigned 32-bit value.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathInvoker$GetScratchOutAtParameters extends ParameterList
{
  IMathInvoker$GetScratchOutAtParameters() {}

  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.UInt32 index = new ParameterList.UInt32(this);
}
