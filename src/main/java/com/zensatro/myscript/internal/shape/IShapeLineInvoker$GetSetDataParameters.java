/*
 * Argument block shared by the shape line read and write calls: engine and target references plus
 * a pointer to the voShapeLineData structure that is filled or supplied.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

// ------------------------------------------------------------------------------------------------
final class IShapeLineInvoker$GetSetDataParameters extends ParameterList
{

	@SuppressWarnings("hiding") final OpaquePointer engine = new OpaquePointer(this);
	@SuppressWarnings("hiding") final OpaquePointer target = new OpaquePointer(this);
	@SuppressWarnings("hiding") final Pointer data = new Pointer(this);

	IShapeLineInvoker$GetSetDataParameters () {}

}
