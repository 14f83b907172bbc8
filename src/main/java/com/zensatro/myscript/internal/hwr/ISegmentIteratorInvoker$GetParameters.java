/*
 * Two-slot argument block with engine and target references, shared by the candidate,
 * resemblance-score and selected-index calls of ISegmentIteratorInvoker.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ISegmentIteratorInvoker$GetParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;

  public ISegmentIteratorInvoker$GetParameters()
  {
    engine = new ParameterList.OpaquePointer(this);
    target = new ParameterList.OpaquePointer(this);
  }
}
