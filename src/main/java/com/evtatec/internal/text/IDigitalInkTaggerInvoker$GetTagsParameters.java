/*
 * Argument list for the tagger's get-tags call; getTags fills only the engine and target
 * references before invoking function 2, which returns a tag list pointer.
 */
package com.evtatec.internal.text;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;

final class IDigitalInkTaggerInvoker$GetTagsParameters extends ParameterList {
  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);

  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);

  public IDigitalInkTaggerInvoker$GetTagsParameters() {}
}
