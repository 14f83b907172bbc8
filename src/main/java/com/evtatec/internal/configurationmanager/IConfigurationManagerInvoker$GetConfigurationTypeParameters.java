/*
 * Argument slots for looking up a configuration type from two UTF-8 strings. The result comes back
 * as the call's int return value, not through a slot.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IConfigurationManagerInvoker$GetConfigurationTypeParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
  final ParameterList.Pointer string1 = new ParameterList.Pointer(this);
  final ParameterList.Pointer string2 = new ParameterList.Pointer(this);
}
