/*
 * Holds the arguments that IAlphabetInvoker.findSymbol passes to the native engine: the engine and
 * target references, a charset reference, and a pointer to the encoded symbol string.
 */
package com.zensatro.myscript.internal.hwr;


import com.zensatro.myscript.internal.engine.ParameterList;

final class FindSymbolParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new OpaquePointer(this);
	final ParameterList.OpaquePointer target = new OpaquePointer(this);
	final ParameterList.OpaquePointer charset = new OpaquePointer(this);
	final ParameterList.Pointer string = new Pointer(this);

	private FindSymbolParameters() {
	}

	FindSymbolParameters(final IAlphabetInvokerAccess access) {
		this();
	}
}
