/*
 * Parameter list for the getInkRangeAt call: the engine and target handles, an index, and a
 * pointer to the range object to fill.
 */
package com.zensatro.myscript.internal.analyzer;


import com.zensatro.myscript.internal.engine.ParameterList;

final class IAnalyzerUnderlineGetInkRangeAtParameters
  extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  /**
   * Unsigned 32-bit slot; the invoker rejects negative ints before setting it.
   */
  final ParameterList.UInt32 index = new ParameterList.UInt32(this);
  final ParameterList.Pointer range = new ParameterList.Pointer(this);
}
