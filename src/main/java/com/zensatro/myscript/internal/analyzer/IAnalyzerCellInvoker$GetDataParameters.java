/*
 * Parameter block for the analyzer cell get-data call: the engine and target handles, then a
 * pointer slot that the native side fills with cell data, each bound to this list.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IAnalyzerCellInvoker$GetDataParameters extends ParameterList {

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.Pointer data;

  IAnalyzerCellInvoker$GetDataParameters() {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.data = new ParameterList.Pointer(this);
  }
}
