package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

/**
 * {@link IEquationTerminalNodeInvoker$GetSelectedCandidateIndexParameters} is the parameter list for "VO_IEquationTerminalNode.GetSelectedCandidateIndex".
 */
final class IEquationTerminalNodeInvoker$GetSelectedCandidateIndexParameters extends ParameterList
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
