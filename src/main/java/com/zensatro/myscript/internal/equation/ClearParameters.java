/*
 * Argument block for the CLEAR call, carrying only the engine handle and the target handle.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ClearParameters extends ParameterList {

	final OpaquePointer engine = new OpaquePointer(this);
	final OpaquePointer target = new OpaquePointer(this);

	public ClearParameters() {
		super();
	}
}
