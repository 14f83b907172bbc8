/*
 * Argument list shared by the table's line and cell lookups, holding the engine and target handles
 * plus an unsigned index. The object found comes back as the call's pointer return value, not
 * through a member.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$UInt32;

final class IAnalyzerTableInvoker$GetLineCellAtParameters
  extends ParameterList
{
  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  final ParameterList$UInt32 index = new ParameterList$UInt32(this);
}
