/*
 * Parameter block for the model-at call in IShapeRecognizerInvoker: engine and target pointers
 * plus an unsigned 32-bit index, each built against this list in declaration order.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeRecognizerInvoker$GetModelAtParameters extends ParameterList
{

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target= new ParameterList.OpaquePointer(this);
	final ParameterList.UInt32 index = new ParameterList.UInt32(this);

}
