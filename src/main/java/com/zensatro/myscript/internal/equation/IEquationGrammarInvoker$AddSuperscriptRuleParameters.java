/*
 * Parameter list for the superscript rule: engine and object pointers, then target, source and
 * exponent symbol ints, all written by addSuperscriptRule before the native invoke is made.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IEquationGrammarInvoker$AddSuperscriptRuleParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer( this);

  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer( this);

  final ParameterList.Int32 targetSymbol = new ParameterList.Int32( this);

  final ParameterList.Int32 sourceSymbol = new ParameterList.Int32( this);

  final ParameterList.Int32 exponentSymbol = new ParameterList.Int32( this);
}
