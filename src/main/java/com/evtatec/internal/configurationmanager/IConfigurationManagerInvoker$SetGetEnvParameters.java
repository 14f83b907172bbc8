/*
 * Argument slots shared by setEnv and getEnv. string1 carries the UTF-8 name, and string2 carries
 * the value in for setEnv or receives it for getEnv.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IConfigurationManagerInvoker$SetGetEnvParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
  final ParameterList.Pointer string1 = new ParameterList.Pointer(this);
  final ParameterList.Pointer string2 = new ParameterList.Pointer(this);
}
