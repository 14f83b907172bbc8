/*
 * Arguments for nonterminal creation: engine, object and charset as opaque pointers, plus a
 * pointer slot that receives the name as a voString; only the byte-array overload sets the charset
 * slot.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IEquationGrammarInvoker$CreateNonTerminalSymbolParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer( this);

  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer( this);

  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer( this);

  final ParameterList.Pointer name = new ParameterList.Pointer( this);
}
