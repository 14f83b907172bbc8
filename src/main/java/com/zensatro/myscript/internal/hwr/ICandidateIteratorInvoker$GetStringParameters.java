/*
 * Argument block for the getters that return strings. It holds the engine and target references, a
 * charset slot that only the charset overload of getLabel fills, and a pointer to the voString
 * that receives the result.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

public final class ICandidateIteratorInvoker$GetStringParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
	final ParameterList.Pointer string = new ParameterList.Pointer(this);

	/* Factories */

	public ICandidateIteratorInvoker$GetStringParameters() {}
}
