/*
 * Parameter block for reading a model's detection sensitivity: engine, target and model pointers,
 * each built against this list in declaration order.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeRecognizerInvoker$GetModelDetectionSensitivityParameters extends ParameterList
{

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target= new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer model= new ParameterList.OpaquePointer(this);

}
