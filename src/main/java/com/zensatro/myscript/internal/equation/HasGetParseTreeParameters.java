/*
 * Argument block shared by the HAS_PARSE_TREE and GET_PARSE_TREE calls, holding the engine and
 * target handles.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class HasGetParseTreeParameters extends ParameterList {

	final OpaquePointer engine = new OpaquePointer(this);
	final OpaquePointer target = new OpaquePointer(this);

	public HasGetParseTreeParameters() {
		super();
	}
}
