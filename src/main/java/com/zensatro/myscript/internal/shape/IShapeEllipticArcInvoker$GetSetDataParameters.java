/*
 * Parameter block for the elliptic arc get and set calls: engine handle, target handle and a
 * pointer to the arc data, in that order.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeEllipticArcInvoker$GetSetDataParameters extends ParameterList {

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

	final ParameterList.Pointer data = new ParameterList.Pointer(this);

}
