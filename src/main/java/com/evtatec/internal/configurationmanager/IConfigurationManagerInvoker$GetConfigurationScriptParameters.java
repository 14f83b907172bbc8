/*
 * Argument slots for fetching a configuration script: two UTF-8 input strings and one output
 * string.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IConfigurationManagerInvoker$GetConfigurationScriptParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
  final ParameterList.Pointer string1 = new ParameterList.Pointer(this);
  final ParameterList.Pointer string2 = new ParameterList.Pointer(this);
  /**
   * Output string. It is read for its byte count first, then filled into a buffer of that size.
   */
  final ParameterList.Pointer string = new ParameterList.Pointer(this);
}
