/*
 * Argument slots for the add-search-directory call: the engine and target handles, a charset
 * handle, and a pointer to the UTF-8 encoded directory string.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IConfigurationManagerInvoker$AddSearchDirParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
  final ParameterList.Pointer string = new ParameterList.Pointer(this);
}
