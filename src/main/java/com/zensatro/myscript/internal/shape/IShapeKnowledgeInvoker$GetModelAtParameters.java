/*
 * Argument block for the native get-model-at call: engine and target references plus an unsigned
 * 32-bit index. Each field is built with this list as its owner, and
 * IShapeKnowledgeInvoker.getModelAt fills all three.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

// ------------------------------------------------------------------------------------------------
final class IShapeKnowledgeInvoker$GetModelAtParameters extends ParameterList
{

	@SuppressWarnings("hiding") final OpaquePointer engine = new OpaquePointer(this);
	@SuppressWarnings("hiding") final OpaquePointer target = new OpaquePointer(this);
	@SuppressWarnings("hiding") final UInt32 index = new UInt32(this);

	IShapeKnowledgeInvoker$GetModelAtParameters () {}

}
