/*
 * Holds the native call arguments engine, target and one Float32 value, filled by
 * setAutoPurgeFactor in IHistoryManagerInvoker.
 */
package com.zensatro.myscript.internal.engine;

final class IHistoryManagerInvoker$EngineTargetFloatParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.Float32       value  = new ParameterList.Float32(this);
}
