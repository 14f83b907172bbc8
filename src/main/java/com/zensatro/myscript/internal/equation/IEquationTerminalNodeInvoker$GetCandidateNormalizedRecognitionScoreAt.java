package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

/**
 * {@link IEquationTerminalNodeInvoker$GetCandidateNormalizedRecognitionScoreAt} is the parameter list for "VO_IEquationTerminalNode.GetCandidateNormalizedRecognitionScoreAt".
 */
public final class IEquationTerminalNodeInvoker$GetCandidateNormalizedRecognitionScoreAt extends ParameterList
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
   * The constructor is package-private, so outside code can name this type but cannot create it.
   */
  IEquationTerminalNodeInvoker$GetCandidateNormalizedRecognitionScoreAt()
  {
  }
}
