/*
 * Arguments for GET_ELEMENT_AT: the engine and group handles, followed by the element index
 * carried as an unsigned 32-bit value.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.internal.engine.ParameterList;

final class IAnalyzerGroupInvokerGetElementAtParameters
  extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.UInt32 index = new ParameterList.UInt32(this);
}
