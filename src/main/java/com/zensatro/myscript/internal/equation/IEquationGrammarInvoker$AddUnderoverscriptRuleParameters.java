/*
 * Parameter list for the underoverscript rule: engine and object pointers, then target, source,
 * bottom and top symbol ints. Bottom is declared before top, and addUnderoverscriptRule fills all
 * six slots.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IEquationGrammarInvoker$AddUnderoverscriptRuleParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer( this);

  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer( this);

  final ParameterList.Int32 targetSymbol = new ParameterList.Int32( this);

  final ParameterList.Int32 sourceSymbol = new ParameterList.Int32( this);

  final ParameterList.Int32 bottomSymbol = new ParameterList.Int32( this);

  final ParameterList.Int32 topSymbol = new ParameterList.Int32( this);
}
