/*
 * Argument list shared by deleteComponentAt and undeleteComponentAt, which differ only in the
 * function index they invoke. It carries the engine and target handles plus the component index as
 * an unsigned 32-bit value.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathInvoker$DeleteUnDeleteComponentAtParameters extends ParameterList
{
  IMathInvoker$DeleteUnDeleteComponentAtParameters() {}

  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.UInt32 index = new ParameterList.UInt32(this);
}
