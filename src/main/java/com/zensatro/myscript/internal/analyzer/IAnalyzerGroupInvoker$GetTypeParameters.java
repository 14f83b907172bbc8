/*
 * Parameter block for querying an analyzer group's type; it carries just the engine and target
 * handles.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IAnalyzerGroupInvoker$GetTypeParameters extends ParameterList {

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;

  IAnalyzerGroupInvoker$GetTypeParameters() {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
  }
}
