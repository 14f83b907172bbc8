/*
 * Holds the native argument list for reading a candidate label; each field is created against this
 * list, so constructor order sets argument order.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

/**
 * Field order is engine, target, index, charset, string; charset stays unset in the String
 * overload.
 */
public final class IMathTerminalNodeInvoker$GetCandidateLabelAtParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;

  final ParameterList.OpaquePointer target;

  final ParameterList.UInt32 index;

  final ParameterList.OpaquePointer charset;

  final ParameterList.Pointer string;

  IMathTerminalNodeInvoker$GetCandidateLabelAtParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.index = new ParameterList.UInt32(this);
    this.charset = new ParameterList.OpaquePointer(this);
    // Points at the voString whose byte count and buffer the native call reads and writes.
    this.string = new ParameterList.Pointer(this);
  }
}
