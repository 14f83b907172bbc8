/*
 * Argument slots for listing bundles. Names come back through a callback whose native address goes
 * in callback, and the invoker sets userParam to 0.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IConfigurationManagerInvoker$ListBundlesParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer callback = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer userParam = new ParameterList.OpaquePointer(this);
}
