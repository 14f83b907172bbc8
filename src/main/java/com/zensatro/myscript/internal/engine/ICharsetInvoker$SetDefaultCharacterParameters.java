/*
 * Holds the engine and target opaque pointers plus the 32-bit character value that
 * ICharsetInvoker.setDefaultCharacter passes to the native function.
 */
package com.zensatro.myscript.internal.engine;

/**
 * @hidden for internal use only
 */

final class ICharsetInvoker$SetDefaultCharacterParameters extends ParameterList {

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.Int32         value = new ParameterList.Int32(this);

}
