/*
 * Parameter block holding only the engine and target pointers, used by
 * IShapeRecognizerInvoker.getModelCount.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeRecognizerInvoker$GetModelCountParameters extends ParameterList
{

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target= new ParameterList.OpaquePointer(this);

}
