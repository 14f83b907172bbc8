package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

/**
 * {@link IEquationTerminalNodeInvoker$GetInkRangeAtParameters} is the parameter list for "VO_IEquationTerminalNode.GetInkRangeAt".
 */
final class IEquationTerminalNodeInvoker$GetInkRangeAtParameters extends ParameterList
{
  /**
   * The value of the engine parameter.
   */
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

  /**
   * The value of the target parameter.
   */
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

  /**
   * The value of the index parameter.
   */
  final ParameterList.UInt32 index = new ParameterList.UInt32(this);

  /**
   * The value of the range parameter.
   */
  final ParameterList.Pointer range = new ParameterList.Pointer(this);
}
