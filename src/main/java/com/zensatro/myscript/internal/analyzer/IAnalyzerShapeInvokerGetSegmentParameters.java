/*
 * Arguments for GET_SEGMENT: just the engine and shape handles, since the segment comes back as
 * the call's pointer result rather than through an output field.
 */
package com.zensatro.myscript.internal.analyzer;


import com.zensatro.myscript.internal.engine.ParameterList;

final class IAnalyzerShapeInvokerGetSegmentParameters
  extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

  public IAnalyzerShapeInvokerGetSegmentParameters() {}
}
