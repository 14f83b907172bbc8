package com.evtatec.internal.configurationmanager;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;

/**
 * Field declaration order is the native argument order: engine, target, charset, name, value.
 */
final class IConfigurerInvoker$ApplyParameters extends ParameterList {
  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer charset = new ParameterList$OpaquePointer(this);
  final ParameterList$Pointer string1 = new ParameterList$Pointer(this);
  final ParameterList$Pointer string2 = new ParameterList$Pointer(this);
}
