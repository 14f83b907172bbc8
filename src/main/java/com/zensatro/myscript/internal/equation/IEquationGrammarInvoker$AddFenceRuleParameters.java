/*
 * Argument slots for the fence-rule call. The engine and grammar object references are opaque
 * pointers, followed by the target, source, left and right symbols as 32-bit ints, and
 * addFenceRule fills every slot before invoking.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IEquationGrammarInvoker$AddFenceRuleParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer( this);

  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer( this);

  final ParameterList.Int32 targetSymbol = new ParameterList.Int32( this);

  final ParameterList.Int32 sourceSymbol = new ParameterList.Int32( this);

  final ParameterList.Int32 leftSymbol = new ParameterList.Int32( this);

  final ParameterList.Int32 rightSymbol = new ParameterList.Int32( this);
}
