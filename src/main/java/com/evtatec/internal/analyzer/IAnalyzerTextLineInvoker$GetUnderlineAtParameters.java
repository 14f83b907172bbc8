/*
 * Engine and target handles plus an unsigned index for the underline lookup. The underline itself
 * comes back as the call's pointer return value.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$UInt32;

final class IAnalyzerTextLineInvoker$GetUnderlineAtParameters
  extends ParameterList
{
  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  final ParameterList$UInt32 index = new ParameterList$UInt32(this);
}
