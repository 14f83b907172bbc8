/*
 * Argument block for setting a detection sensitivity. It holds the engine and target references,
 * the Int32 tag type and the Float32 sensitivity, which the invoker checks lies between 0 and 1
 * before setting it.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IDigitalInkTaggerInvoker$SetDetectionSensitivityParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.Int32 tagType = new ParameterList.Int32(this);
	final ParameterList.Float32 sensitivity = new ParameterList.Float32(this);

	/* Factories */

	public IDigitalInkTaggerInvoker$SetDetectionSensitivityParameters() {}
}
