/*
 * Holds the native call arguments engine, target and one Int32 value, filled by
 * setMaximumUndoStackDepth in IHistoryManagerInvoker.
 */
package com.zensatro.myscript.internal.engine;

final class IHistoryManagerInvoker$EngineTargetIntParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.Int32       value  = new ParameterList.Int32(this);
}
