/*
 * Argument list of engine and target handles, used by both hasParseTree and getParseTree; those
 * two differ only in function index and return kind.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathInvoker$HasGetParseTreeParameters extends ParameterList
{
  IMathInvoker$HasGetParseTreeParameters() {}

  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
}
