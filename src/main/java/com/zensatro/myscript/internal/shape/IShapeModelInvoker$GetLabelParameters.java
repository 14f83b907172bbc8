/*
 * Argument block for the native label query: engine, target, a charset reference and a pointer to
 * a voString. The voString receives the byte count on the first pass and the bytes on the second.
 * The one-argument getLabel leaves charset unset.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

// ------------------------------------------------------------------------------------------------
public final class IShapeModelInvoker$GetLabelParameters extends ParameterList
{

	@SuppressWarnings("hiding") final OpaquePointer engine = new OpaquePointer(this);
	@SuppressWarnings("hiding") final OpaquePointer target = new OpaquePointer(this);
	@SuppressWarnings("hiding") final OpaquePointer charset = new OpaquePointer(this);
	@SuppressWarnings("hiding") final Pointer string = new Pointer(this);

	IShapeModelInvoker$GetLabelParameters () {}

}
