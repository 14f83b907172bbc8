/*
 * Shared argument block holding only the engine and target references. IShapeRecognizedInvoker
 * uses it for the model, both score calls and the primitive count.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

// ------------------------------------------------------------------------------------------------
public final class IShapeRecognizedInvoker$GetParameters extends ParameterList
{

	@SuppressWarnings("hiding") final OpaquePointer engine = new OpaquePointer(this);
	@SuppressWarnings("hiding") final OpaquePointer target = new OpaquePointer(this);

	IShapeRecognizedInvoker$GetParameters () {}

}
