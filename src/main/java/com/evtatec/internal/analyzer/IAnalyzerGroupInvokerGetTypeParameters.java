/*
 * Arguments for GET_TYPE: the engine and group handles; the type code is the int return value.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.internal.engine.ParameterList;

final class IAnalyzerGroupInvokerGetTypeParameters
  extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
}
