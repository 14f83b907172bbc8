/*
 * Argument block for IConfigurerInvoker.apply: engine and target handles, a charset slot, and
 * pointers to the name and value strings, with each slot constructed against this list in
 * declaration order.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IConfigurerInvoker$ApplyParameters extends ParameterList {
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
  final ParameterList.Pointer string1 = new ParameterList.Pointer(this);
  final ParameterList.Pointer string2 = new ParameterList.Pointer(this);
}
