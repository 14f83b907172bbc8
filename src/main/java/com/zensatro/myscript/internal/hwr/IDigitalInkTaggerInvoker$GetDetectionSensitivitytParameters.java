/*
 * Argument block for reading a detection sensitivity. It holds the engine and target native
 * references plus the Int32 tag type value that picks which tag kind's sensitivity comes back.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IDigitalInkTaggerInvoker$GetDetectionSensitivitytParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.Int32 tagType = new ParameterList.Int32(this);

	/* Factories */

	public IDigitalInkTaggerInvoker$GetDetectionSensitivitytParameters() {}
}
