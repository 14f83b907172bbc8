/*
 * Parameter list for the vertical-pair rule: engine and object pointers, then target, top and
 * bottom symbol ints; unlike the underoverscript list, top comes before bottom here.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IEquationGrammarInvoker$AddVerticalPairRuleParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer( this);

  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer( this);

  final ParameterList.Int32 targetSymbol = new ParameterList.Int32( this);

  final ParameterList.Int32 topSymbol = new ParameterList.Int32( this);

  final ParameterList.Int32 bottomSymbol = new ParameterList.Int32( this);
}
