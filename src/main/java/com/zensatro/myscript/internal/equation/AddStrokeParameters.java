/*
 * Argument block for the ADD_STROKE call: engine and target handles, pointers to the first x and
 * first y values, a byte stride for each, and the point count.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.ParameterList;

final class AddStrokeParameters extends ParameterList {

	final OpaquePointer engine = new OpaquePointer(this);
	final OpaquePointer target = new OpaquePointer(this);
	final Pointer x = new Pointer(this);
	final OpaquePointer xByteStride = new OpaquePointer(this);
	final Pointer y = new Pointer(this);
	final OpaquePointer yByteStride = new OpaquePointer(this);
	final UInt32 pointCount = new UInt32(this);

	public AddStrokeParameters() {
		super();
	}
}
