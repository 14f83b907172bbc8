/*
 * Argument block for the candidate iterator's dump call. It holds the engine and target native
 * references and a pointer to the voString that the native side fills with the byte count and the
 * bytes.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

public final class ICandidateIteratorInvoker$DumpParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.Pointer string = new ParameterList.Pointer(this);

	/* Factories */

	public ICandidateIteratorInvoker$DumpParameters() {}
}
