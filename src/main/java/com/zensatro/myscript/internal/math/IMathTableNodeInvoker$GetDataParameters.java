/*
 * Holds the arguments for a table node's data query: engine and target handles plus a pointer to
 * the structure that receives the data.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathTableNodeInvoker$GetDataParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;

  final ParameterList.OpaquePointer target;

  final ParameterList.Pointer data;

  IMathTableNodeInvoker$GetDataParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.data = new ParameterList.Pointer(this);
  }
}
