package com.evtatec.internal.configurationmanager;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

/**
 * Shared by getConfigurationManager and getConfigurable, which take the same two arguments.
 */
final class IConfigurerInvoker$GetObjectParameters extends ParameterList {
  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);
  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);
}
