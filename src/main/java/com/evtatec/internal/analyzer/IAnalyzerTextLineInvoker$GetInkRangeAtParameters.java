/*
 * Argument list for the text line's ink range lookup, holding the engine and target handles, an
 * unsigned 32-bit index and a pointer to the voAnalyzerInkRange the call fills.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;
import com.evtatec.internal.engine.ParameterList$UInt32;

final class IAnalyzerTextLineInvoker$GetInkRangeAtParameters
  extends ParameterList
{
  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  /**
   * Unsigned on the native side, so the invoker throws on negative ints before it sets this
   * member.
   */
  final ParameterList$UInt32 index = new ParameterList$UInt32(this);
  final ParameterList$Pointer range = new ParameterList$Pointer(this);
}
