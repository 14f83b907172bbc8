/*
 * Argument block holding only the engine and target native references, used by the scalar and
 * pointer getters. Callers build it through the package-private constructor with a null marker,
 * which delegates to the private one.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ICandidateIteratorInvoker$GetParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

	/* Factories */

	private ICandidateIteratorInvoker$GetParameters() {}

	ICandidateIteratorInvoker$GetParameters(ICandidateIteratorInvoker$1 marker) {
		this();
	}
}
