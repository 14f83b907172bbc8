/*
 * Arguments for terminal creation: engine, object and charset opaque pointers, then two pointer
 * slots holding voString values for name and str; only the byte-array overload sets the charset
 * slot.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IEquationGrammarInvoker$CreateTerminalSymbolParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer( this);

  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer( this);

  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer( this);

  final ParameterList.Pointer name = new ParameterList.Pointer( this);

  final ParameterList.Pointer str = new ParameterList.Pointer( this);
}
