/*
 * Parameter block for counting an analyzer group's elements; it carries only the engine and target
 * handles.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IAnalyzerGroupInvoker$GetElementCountParameters extends ParameterList {

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;

  IAnalyzerGroupInvoker$GetElementCountParameters() {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
  }
}
