/*
 * Argument block for the GET_SCRATCH_OUT_COUNT call, which needs only the engine handle and the
 * target handle.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class GetScratchOutCountParameters extends ParameterList {

	final OpaquePointer engine = new OpaquePointer(this);
	final OpaquePointer target = new OpaquePointer(this);

	public GetScratchOutCountParameters() {
		super();
	}
}
