/*
 * Parameter block for the decorated line calls: engine handle, target handle, then a pointer to
 * the line data or angle holder, created in that order.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeDecoratedLineInvoker$GetSetParameters extends ParameterList {

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

	final ParameterList.Pointer data = new ParameterList.Pointer(this);

}
