/*
 * Parameter list for the PROCESS call, five opaque pointers: the engine, target and document
 * handles, the progress callback address and its argument; the last two are set only when a
 * listener is supplied.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.internal.engine.ParameterList;

final class IAnalyzerDocumentProcessorInvokerProcessParameters
  extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer document = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer progress = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer param = new ParameterList.OpaquePointer(this);

  public IAnalyzerDocumentProcessorInvokerProcessParameters() {}
}
