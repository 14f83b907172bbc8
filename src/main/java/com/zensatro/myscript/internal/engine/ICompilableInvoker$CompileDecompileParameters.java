/*
 * Holds the engine and target opaque pointers, plus the progress callback address and its user
 * parameter, which ICompilableInvoker fills only when a progress listener is given.
 */
package com.zensatro.myscript.internal.engine;

/**
 * @hidden for internal use only
 */

final class ICompilableInvoker$CompileDecompileParameters extends ParameterList {

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer progress = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer param = new ParameterList.OpaquePointer(this);

	public ICompilableInvoker$CompileDecompileParameters() {}

}
