/*
 * Argument slots for listing configurations under one UTF-8 string. As with bundle listing, each
 * result reaches Java through the callback address rather than through a return value.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IConfigurationManagerInvoker$ListConfigurationsParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
  final ParameterList.Pointer string = new ParameterList.Pointer(this);
  final ParameterList.OpaquePointer callback = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer userParam = new ParameterList.OpaquePointer(this);
}
