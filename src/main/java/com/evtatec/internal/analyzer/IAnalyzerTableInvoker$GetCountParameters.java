/*
 * Holds the engine and target native handles passed to the table's count queries for ink ranges,
 * lines and cells.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

final class IAnalyzerTableInvoker$GetCountParameters
  extends ParameterList
{
  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
}
