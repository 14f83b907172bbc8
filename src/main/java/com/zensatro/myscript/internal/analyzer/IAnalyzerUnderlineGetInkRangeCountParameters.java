/*
 * Parameter list for getInkRangeCount: only the two handles, since the count comes back as the
 * call's int result.
 */
package com.zensatro.myscript.internal.analyzer;


import com.zensatro.myscript.internal.engine.ParameterList;

final class IAnalyzerUnderlineGetInkRangeCountParameters
  extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
}
