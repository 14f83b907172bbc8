/*
 * Holds engine, target and the keepMemory byte that IInputConsumerInvoker.clear sets to 1 or 0
 * from its boolean.
 */
package com.zensatro.myscript.internal.engine;

final class IInputConsumerInvoker$ClearParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.UInt8         keepMemory  = new ParameterList.UInt8(this);

	public IInputConsumerInvoker$ClearParameters() {}
}
