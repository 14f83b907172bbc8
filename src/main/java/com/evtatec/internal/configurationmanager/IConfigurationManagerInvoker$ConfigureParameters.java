/*
 * Argument slots for the configure call: engine, target and charset handles, and two UTF-8 string
 * pointers.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IConfigurationManagerInvoker$ConfigureParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
  final ParameterList.Pointer string1 = new ParameterList.Pointer(this);
  final ParameterList.Pointer string2 = new ParameterList.Pointer(this);
  /**
   * Native handle of the second engine object given to configure. The target only supplies the
   * interface.
   */
  final ParameterList.OpaquePointer configurable = new ParameterList.OpaquePointer(this);
}
