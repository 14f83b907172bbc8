/*
 * Argument list for the native scratch-out count query, filled by getScratchOutCount with only the
 * engine and target handles.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathInvoker$GetScratchOutCountParameters extends ParameterList
{
  IMathInvoker$GetScratchOutCountParameters() {}

  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
}
