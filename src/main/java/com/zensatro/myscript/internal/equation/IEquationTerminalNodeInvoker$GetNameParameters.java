package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

/**
 * {@link IEquationTerminalNodeInvoker$GetNameParameters} is the parameter list for "VO_IEquationTerminalNode.GetName".
 */
public final class IEquationTerminalNodeInvoker$GetNameParameters extends ParameterList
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
   * The value of the charset parameter.
   */
  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);

  /**
   * The value of the string parameter.
   */
  final ParameterList.Pointer string = new ParameterList.Pointer(this);

  /**
   * The field order engine, target, charset, string must match GetName's native argument order.
   * The String overload leaves charset unset.
   */
  IEquationTerminalNodeInvoker$GetNameParameters()
  {
  }
}
