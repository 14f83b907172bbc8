/*
 * Argument block for the GET_SCRATCH_OUT_AT call: engine and target handles plus the index of the
 * scratch-out wanted.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class GetScratchOutAtParameters extends ParameterList {

	final OpaquePointer engine = new OpaquePointer(this);
	final OpaquePointer target = new OpaquePointer(this);
	final UInt32 index = new UInt32(this);

	public GetScratchOutAtParameters() {
		super();
	}
}
