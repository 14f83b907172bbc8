/*
 * Parameter block for fetching one element of an analyzer group: the engine and target handles
 * followed by a 32-bit unsigned index.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IAnalyzerGroupInvoker$GetElementAtParameters extends ParameterList {

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.UInt32 index;

  IAnalyzerGroupInvoker$GetElementAtParameters() {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.index = new ParameterList.UInt32(this);
  }
}
