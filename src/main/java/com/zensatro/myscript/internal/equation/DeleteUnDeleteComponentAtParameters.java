/*
 * Argument block shared by the DELETE_COMPONENT_AT and UNDELETE_COMPONENT_AT calls: engine and
 * target handles plus a 32-bit component index.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class DeleteUnDeleteComponentAtParameters extends ParameterList {

	final OpaquePointer engine = new OpaquePointer(this);
	final OpaquePointer target = new OpaquePointer(this);
	final UInt32 index = new UInt32(this);

	public DeleteUnDeleteComponentAtParameters() {
		super();
	}
}
