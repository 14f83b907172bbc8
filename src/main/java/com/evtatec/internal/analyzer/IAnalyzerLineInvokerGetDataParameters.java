/*
 * Arguments for the line GET_DATA call: engine and target as opaque handles, and data as a pointer
 * to the record the native side fills.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.internal.engine.ParameterList;

final class IAnalyzerLineInvokerGetDataParameters
  extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.Pointer data = new ParameterList.Pointer(this);
}
