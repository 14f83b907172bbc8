/*
 * Parameter block for the document process call, holding five opaque pointers: engine, target,
 * document, progress callback address and its user parameter. The invoker sets the last two only
 * when a progress listener is given.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeDocumentProcessorInvoker$ProcessParameters extends ParameterList {

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer document = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer progress = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer param = new ParameterList.OpaquePointer(this);

	public IShapeDocumentProcessorInvoker$ProcessParameters() {}

}
