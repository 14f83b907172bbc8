package com.evtatec.internal.math;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

/**
 * Shared by hasParseTree and getParseTree, which take identical engine and target arguments.
 */
final class IMathInvoker$HasGetParseTreeParameters extends ParameterList
{
  IMathInvoker$HasGetParseTreeParameters() {}

  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
}
