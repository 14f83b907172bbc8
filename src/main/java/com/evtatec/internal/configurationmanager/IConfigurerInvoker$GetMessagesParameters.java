/*
 * Argument block for getMessages, whose string pointer refers to a voString that the native side
 * fills, first with a byte count and then with the bytes.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IConfigurerInvoker$GetMessagesParameters extends ParameterList {
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
  final ParameterList.Pointer string = new ParameterList.Pointer(this);
}
