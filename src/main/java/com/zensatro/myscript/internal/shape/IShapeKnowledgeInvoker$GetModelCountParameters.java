/*
 * Argument block for the native model-count call, carrying only the engine and target references,
 * both filled by IShapeKnowledgeInvoker.getModelCount before the call.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

// ------------------------------------------------------------------------------------------------
final class IShapeKnowledgeInvoker$GetModelCountParameters extends ParameterList
{

	@SuppressWarnings("hiding") final OpaquePointer engine = new OpaquePointer(this);
	@SuppressWarnings("hiding") final OpaquePointer target = new OpaquePointer(this);

	IShapeKnowledgeInvoker$GetModelCountParameters () {}

}
