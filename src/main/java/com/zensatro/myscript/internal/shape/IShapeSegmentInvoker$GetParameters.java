/*
 * Parameter block with engine and target pointers only, shared by the three count and index
 * queries of IShapeSegmentInvoker.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeSegmentInvoker$GetParameters extends ParameterList
{

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target= new ParameterList.OpaquePointer(this);

}
