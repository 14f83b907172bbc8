/*
 * Carries the engine and target handles plus a pointer to the voAnalyzerTableData that the table's
 * data query fills in place for the caller.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;

final class IAnalyzerTableInvoker$GetDataParameters
  extends ParameterList
{
  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  final ParameterList$Pointer data = new ParameterList$Pointer(this);
}
