/*
 * Parameter block for the document-processing call, with five opaque pointer slots: engine,
 * target, document, progress callback address and callback parameter. The invoker fills the last
 * two only when a progress listener is given.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IAnalyzerDocumentProcessorInvoker$ProcessParameters extends ParameterList {

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.OpaquePointer document;
  final ParameterList.OpaquePointer progress;
  final ParameterList.OpaquePointer param;

  public IAnalyzerDocumentProcessorInvoker$ProcessParameters() {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.document = new ParameterList.OpaquePointer(this);
    this.progress = new ParameterList.OpaquePointer(this);
    this.param = new ParameterList.OpaquePointer(this);
  }
}
