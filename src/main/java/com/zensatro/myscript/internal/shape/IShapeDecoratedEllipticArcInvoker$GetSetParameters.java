/*
 * Parameter block for the decorated elliptic arc calls, holding the engine handle, the target
 * handle and a pointer to the data or angle holder, each field created in declaration order with
 * this list as owner.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeDecoratedEllipticArcInvoker$GetSetParameters extends ParameterList {

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

	final ParameterList.Pointer data = new ParameterList.Pointer(this);

}
