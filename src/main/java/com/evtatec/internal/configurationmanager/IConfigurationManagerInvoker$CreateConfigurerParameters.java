/*
 * Argument slots for creating a configurer: the engine and target handles plus the handle of the
 * object the configurer is created for.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IConfigurationManagerInvoker$CreateConfigurerParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer configurable = new ParameterList.OpaquePointer(this);
}
