package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

/**
 * {@link IEquationTerminalNodeInvoker$GetCandidateLabelAtParameters} is the parameter list for "VO_IEquationTerminalNode.GetCandidateLabelAt".
 */
public final class IEquationTerminalNodeInvoker$GetCandidateLabelAtParameters extends ParameterList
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
   * The value of the charset parameter.
   */
  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);

  /**
   * The value of the string parameter.
   */
  final ParameterList.Pointer string = new ParameterList.Pointer(this);

  /**
   * The constructor is package-private even though the class is public, so only invokers in this
   * package build these lists.
   */
  IEquationTerminalNodeInvoker$GetCandidateLabelAtParameters()
  {
  }
}
