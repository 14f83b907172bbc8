/*
 * Arguments for setting the start symbol: engine and object pointers plus one 32-bit symbol id,
 * all filled by setStartSymbol before its native call.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IEquationGrammarInvoker$SetStartSymbolParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer( this);

  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer( this);

  final ParameterList.Int32 startSymbol = new ParameterList.Int32( this);
}
