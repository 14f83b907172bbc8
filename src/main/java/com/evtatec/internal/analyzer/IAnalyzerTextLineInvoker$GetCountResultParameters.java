/*
 * Argument list holding only the engine and target handles, shared by the text line's result,
 * underline count and ink range count calls.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

final class IAnalyzerTextLineInvoker$GetCountResultParameters
  extends ParameterList
{
  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  
  public IAnalyzerTextLineInvoker$GetCountResultParameters() {}
}
