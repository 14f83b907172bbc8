/*
 * Argument block for the tag list request, holding only the engine and target native references
 * that are set before the pointer-returning call.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IDigitalInkTaggerInvoker$GetTagsParameters extends ParameterList {
	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

	/* Factories */

	public IDigitalInkTaggerInvoker$GetTagsParameters() {}
}
