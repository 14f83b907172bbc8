/*
 * Argument block for the content field processor's process call: engine, target and field handles,
 * plus a progress callback address and a user parameter, both of which the caller sets to 0 when
 * unused.
 */
package com.zensatro.myscript.internal.document;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IContentFieldProcessorInvoker$ProcessParameters extends ParameterList {
  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer field = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer notifyProgressFunc = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer userParam = new ParameterList.OpaquePointer(this);
}
