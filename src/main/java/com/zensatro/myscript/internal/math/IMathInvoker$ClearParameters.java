/*
 * Argument list for the native clear call, filled by IMathInvoker.clear with just the engine
 * handle and the target handle.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathInvoker$ClearParameters extends ParameterList
{
  IMathInvoker$ClearParameters() {}

  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
}
