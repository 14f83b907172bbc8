package com.evtatec.internal.math;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;
import com.evtatec.internal.engine.ParameterList$UInt32;

/**
 * Field order is engine, target, index, charset, string; charset stays unset in the String
 * overload.
 */
public final class IMathTerminalNodeInvoker$GetCandidateLabelAtParameters extends ParameterList
{
  final ParameterList$OpaquePointer engine;

  final ParameterList$OpaquePointer target;

  final ParameterList$UInt32 index;

  final ParameterList$OpaquePointer charset;

  final ParameterList$Pointer string;

  IMathTerminalNodeInvoker$GetCandidateLabelAtParameters()
  {
    this.engine = new ParameterList$OpaquePointer(this);
    this.target = new ParameterList$OpaquePointer(this);
    this.index = new ParameterList$UInt32(this);
    this.charset = new ParameterList$OpaquePointer(this);
    this.string = new ParameterList$Pointer(this);
  }
}
