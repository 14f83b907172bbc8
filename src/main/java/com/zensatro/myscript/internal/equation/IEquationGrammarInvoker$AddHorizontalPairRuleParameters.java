/*
 * Parameter list for the horizontal-pair rule: engine and object pointers followed by target, left
 * and right symbol ints, each written by addHorizontalPairRule in that order before invoking.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IEquationGrammarInvoker$AddHorizontalPairRuleParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer( this);

  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer( this);

  final ParameterList.Int32 targetSymbol = new ParameterList.Int32( this);

  final ParameterList.Int32 leftSymbol = new ParameterList.Int32( this);

  final ParameterList.Int32 rightSymbol = new ParameterList.Int32( this);
}
