/*
 * Holds the engine and target arguments used by every IHistoryManagerInvoker call that passes no
 * extra value.
 */
package com.zensatro.myscript.internal.engine;

final class IHistoryManagerInvoker$EngineTargetParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
}
