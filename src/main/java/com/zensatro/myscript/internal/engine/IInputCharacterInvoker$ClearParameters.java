/*
 * Holds engine and target, the only two arguments of IInputCharacterInvoker.clear.
 */
package com.zensatro.myscript.internal.engine;

final class IInputCharacterInvoker$ClearParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
}
