/*
 * Parameter list for the underline getData call: the engine and target handles, plus a pointer to
 * the data object to fill.
 */
package com.zensatro.myscript.internal.analyzer;


import com.zensatro.myscript.internal.engine.ParameterList;

final class IAnalyzerUnderlineGetDataParameters
  extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.Pointer data = new ParameterList.Pointer(this);
}
