/*
 * Holds engine, target and the source handle for setSource; the source slot stays unset when a
 * null source is passed.
 */
package com.zensatro.myscript.internal.engine;

final class IInputConsumerInvoker$SetSourceParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer source = new ParameterList.OpaquePointer(this);

	public IInputConsumerInvoker$SetSourceParameters() {}
}
