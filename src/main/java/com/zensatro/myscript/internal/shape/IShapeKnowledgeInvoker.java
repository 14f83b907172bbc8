/*
 * Exposes two native queries on a shape knowledge object: how many models it holds, and the model
 * at a given position. Each call resolves the engine and target to native references and fetches
 * the IShapeKnowledge interface pointer for the target. It then fills a dedicated parameter object
 * and invokes the function at a fixed offset in that interface. Failure is signalled by a sentinel
 * result, a zero pointer or -1, which is handed to Library.getError with the engine reference.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.shape.ShapeModel;

public final class IShapeKnowledgeInvoker
{

	// --------------------------------------------------------------------------------------------
	/*
		This class is a component of the Java binding specific implementation.
	*/
	// --------------------------------------------------------------------------------------------

	// --------------------------------------------------------------------------------------------
	// Function offsets.
	private static final int GET_MODEL_COUNT = 0;
	private static final int GET_MODEL_AT = 1;

	// --------------------------------------------------------------------------------------------
	// Interface.
	private static final int IFACE = VO_SHAPE_I.VO_IShapeKnowledge.getValue();

	// --------------------------------------------------------------------------------------------
	// API.
	public final ShapeModel getModelAt (final EngineObject target, final int index)
	{
		if (target == null) throw new NullPointerException("invalid target: null is not allowed");
		// The native index field is an unsigned 32-bit value, so negative Java ints are rejected
		// here before they reach it. No upper bound is checked; getModelCount gives the valid
		// range.
		if (index < 0) throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		// The Engine object itself is kept, not only its native reference, because
		// EngineObjectFactory needs it to wrap the returned pointer.
		final Engine engine = target.getEngine();
		final long e = engine.getNativeReference();
		final long t = target.getNativeReference();
		final long p = Library.getInterface(e, t, IFACE);
		final IShapeKnowledgeInvoker$GetModelAtParameters parameters = new IShapeKnowledgeInvoker$GetModelAtParameters();
		parameters.engine.set(e);
		parameters.target.set(t);
		parameters.index.set(index);
		final long r = Library.invokePointerInterfaceFunction(e, p, GET_MODEL_AT, parameters);
		// A zero pointer means the native call produced no model.
		if (r == 0) Library.getError(e);
		// This runs only when assertions are enabled. The factory call below always passes the
		// expected model type rather than the type read back from the result.
		assert VO_SHAPE_T.VO_ShapeModel.getValue() == Library.getType(e, r);
		return (ShapeModel)EngineObjectFactory.create(engine, VO_SHAPE_T.VO_ShapeModel.getValue(), r);
	}

	// --------------------------------------------------------------------------------------------
	public final int getModelCount (final EngineObject target)
	{
		if (target == null) throw new NullPointerException("invalid target: null is not allowed");
		final long e = target.getEngine().getNativeReference();
		final long t = target.getNativeReference();
		final long p = Library.getInterface(e, t, IFACE);
		final IShapeKnowledgeInvoker$GetModelCountParameters parameters = new IShapeKnowledgeInvoker$GetModelCountParameters();
		parameters.engine.set(e);
		parameters.target.set(t);
		final int r = Library.invokeIntInterfaceFunction(e, p, GET_MODEL_COUNT, parameters);
		// -1 is the failure sentinel, so a count of zero is returned as is.
		if (r == -1) Library.getError(e);
		return r;
	}

}
