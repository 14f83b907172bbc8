/*
 * Parameter block for fetching one erased ink range: engine and target pointers, an unsigned
 * 32-bit index, and a pointer to the range object that receives the result.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeScratchOutInvoker$GetErasedInkRangeAtParameters extends ParameterList
{

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target= new ParameterList.OpaquePointer(this);
	final ParameterList.UInt32 index = new ParameterList.UInt32(this);
	final ParameterList.Pointer range = new ParameterList.Pointer(this);

}
