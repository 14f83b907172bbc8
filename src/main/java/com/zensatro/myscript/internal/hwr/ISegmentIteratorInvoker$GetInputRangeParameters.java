/*
 * Argument block for get-input-range: engine and target references plus a pointer to the
 * voInputRange that the native call fills with a count and elements.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ISegmentIteratorInvoker$GetInputRangeParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.Pointer range;

  public ISegmentIteratorInvoker$GetInputRangeParameters()
  {
    engine = new ParameterList.OpaquePointer(this);
    target = new ParameterList.OpaquePointer(this);
    range = new ParameterList.Pointer(this);
  }
}
