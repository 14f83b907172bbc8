/*
 * Holds engine and target for IInputConsumerInvoker.getSource, whose result comes back as the
 * pointer return value.
 */
package com.zensatro.myscript.internal.engine;

final class IInputConsumerInvoker$GetSourceParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

	public IInputConsumerInvoker$GetSourceParameters() {}
}
