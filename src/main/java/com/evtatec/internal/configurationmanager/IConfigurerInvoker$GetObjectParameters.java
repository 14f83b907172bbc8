/*
 * Argument block shared by getConfigurationManager and getConfigurable, since both need only the
 * engine and target handles.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IConfigurerInvoker$GetObjectParameters extends ParameterList {
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
}
