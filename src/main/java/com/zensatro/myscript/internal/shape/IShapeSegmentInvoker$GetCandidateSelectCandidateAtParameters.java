/*
 * Parameter block shared by candidate lookup and candidate selection in IShapeSegmentInvoker:
 * engine and target pointers plus an unsigned 32-bit index.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeSegmentInvoker$GetCandidateSelectCandidateAtParameters extends ParameterList
{

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target= new ParameterList.OpaquePointer(this);
	final ParameterList.UInt32 index = new ParameterList.UInt32(this);

}
