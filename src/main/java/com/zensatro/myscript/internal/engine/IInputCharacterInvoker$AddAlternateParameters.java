/*
 * Holds the five native arguments of addAlternate: engine, target, charset, a pointer to the
 * voString word, and the probability as Float32; the String overload leaves charset unset.
 */
package com.zensatro.myscript.internal.engine;

final class IInputCharacterInvoker$AddAlternateParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
	final ParameterList.Pointer string = new ParameterList.Pointer(this);
	final ParameterList.Float32       probability  = new ParameterList.Float32(this);

	public IInputCharacterInvoker$AddAlternateParameters() {}
}
