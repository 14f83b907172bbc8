/*
 * Argument block for clearMessages: only the engine and target handles, which IConfigurerInvoker
 * sets before invoking.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IConfigurerInvoker$ClearMessagesParameters extends ParameterList {
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
}
