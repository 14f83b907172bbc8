/*
 * Argument block for fetching one primitive of a recognized shape: engine and target references
 * plus a signed 32-bit index, which getPrimitiveAt has already checked to be non-negative.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

// ------------------------------------------------------------------------------------------------
public final class IShapeRecognizedInvoker$GetPrimitiveAtParameters extends ParameterList
{

	@SuppressWarnings("hiding") final OpaquePointer engine = new OpaquePointer(this);
	@SuppressWarnings("hiding") final OpaquePointer target = new OpaquePointer(this);
	@SuppressWarnings("hiding") final Int32 index = new Int32(this);

	IShapeRecognizedInvoker$GetPrimitiveAtParameters () {}

}
