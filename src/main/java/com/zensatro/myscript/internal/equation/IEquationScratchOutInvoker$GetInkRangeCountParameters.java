package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

/**
 * {@link IEquationScratchOutInvoker$GetInkRangeCountParameters} is the parameter list for "VO_IEquationScratchOut.GetInkRangeCount".
 */
final class IEquationScratchOutInvoker$GetInkRangeCountParameters extends ParameterList
{
  /**
   * The value of the engine parameter.
   */
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

  /**
   * The value of the target parameter.
   */
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
}
