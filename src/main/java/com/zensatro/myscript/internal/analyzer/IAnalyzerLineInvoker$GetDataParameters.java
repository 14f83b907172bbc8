/*
 * Parameter block for the analyzer line get-data call: the engine and target handles, then a
 * pointer slot that the native side fills with line data, each bound to this list.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IAnalyzerLineInvoker$GetDataParameters extends ParameterList {

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.Pointer data;

  IAnalyzerLineInvoker$GetDataParameters() {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.data = new ParameterList.Pointer(this);
  }
}
