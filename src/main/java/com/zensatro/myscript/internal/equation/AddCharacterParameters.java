/*
 * Argument block that addCharacter fills and sends with the ADD_CHARACTER call: engine and target
 * handles, the character's handle, and its x, y, width and height floats.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class AddCharacterParameters extends ParameterList {

	final OpaquePointer engine = new OpaquePointer(this);
	final OpaquePointer target = new OpaquePointer(this);
	final OpaquePointer character = new OpaquePointer(this);
	final Float32 x = new Float32(this);
	final Float32 y = new Float32(this);
	final Float32 width = new Float32(this);
	final Float32 height = new Float32(this);

	public AddCharacterParameters() {
		super();
	}
}
