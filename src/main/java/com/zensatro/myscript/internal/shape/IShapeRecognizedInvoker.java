/*
 * Queries a recognized shape through the native IShapeRecognized interface: its model, two float
 * scores, and its primitives by count and index. Every method resolves the engine and target to
 * native references, looks up the interface pointer for the target, fills a parameter object and
 * invokes the function at a fixed offset. The model, score and count calls share one
 * engine-and-target parameter class; only getPrimitiveAt needs the indexed variant. Each method
 * treats a sentinel result as failure (a zero pointer, a count of -1 or a negative score) and
 * passes the engine reference to Library.getError.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.shape.ShapeModel;
import com.zensatro.myscript.shape.ShapePrimitive;

public final class IShapeRecognizedInvoker
{

	// --------------------------------------------------------------------------------------------
	/*
		This class is a component of the Java binding specific implementation.
	*/
	// --------------------------------------------------------------------------------------------

	// --------------------------------------------------------------------------------------------
	// Function offsets.
	private static final int GET_MODEL = 0;
	private static final int GET_RESEMBLANCE_SCORE = 1;
	/**
	 * Each method passes exactly one of these offsets. Both scores go through the float invoker,
	 * the count through the int invoker, and the model and primitive through the pointer invoker.
	 */
	private static final int GET_NORMALIZED_RECOGNITION_SCORE = 2;
	private static final int GET_PRIMITIVE_COUNT = 3;
	private static final int GET_PRIMITIVE_AT = 4;

	// --------------------------------------------------------------------------------------------
	// Interface.
	private static final int IFACE = VO_SHAPE_I.VO_IShapeRecognized.getValue();

	// --------------------------------------------------------------------------------------------
	// API.
	public final ShapeModel getModel (final EngineObject target)
	{
		if (target == null) throw new NullPointerException("invalid target: null is not allowed");
		// The Engine object is kept, not just its native reference, because the factory needs it
		// to wrap the returned pointer.
		final Engine engine = target.getEngine();
		final long e = engine.getNativeReference();
		final long t = target.getNativeReference();
		final long p = Library.getInterface(e, t, IFACE);
		final IShapeRecognizedInvoker$GetParameters parameters = new IShapeRecognizedInvoker$GetParameters();
		parameters.engine.set(e);
		parameters.target.set(t);
		final long r = Library.invokePointerInterfaceFunction(e, p, GET_MODEL, parameters);
		// A zero pointer means no model was returned.
		if (r == 0) Library.getError(e);
		// This is an assertion only; the wrapper is always created with the fixed model type,
		// whatever the native type query reports.
		assert VO_SHAPE_T.VO_ShapeModel.getValue() == Library.getType(e, r);
		return (ShapeModel)EngineObjectFactory.create(engine, VO_SHAPE_T.VO_ShapeModel.getValue(), r);
	}

	// --------------------------------------------------------------------------------------------
	public final float getNormalizedRecognitionScore (final EngineObject target)
	{
		if (target == null) throw new NullPointerException("invalid target: null is not allowed");
		final long e = target.getEngine().getNativeReference();
		final long t = target.getNativeReference();
		final long p = Library.getInterface(e, t, IFACE);
		final IShapeRecognizedInvoker$GetParameters parameters = new IShapeRecognizedInvoker$GetParameters();
		parameters.engine.set(e);
		parameters.target.set(t);
		final float r = Library.invokeFloatInterfaceFunction(e, p, GET_NORMALIZED_RECOGNITION_SCORE, parameters);
		// Any negative value, such as -1.0f, is taken as an error, while 0.0f passes through as a
		// valid score.
		if (r < 0) Library.getError(e);
		return r;
	}

	// --------------------------------------------------------------------------------------------
	public final ShapePrimitive getPrimitiveAt (final EngineObject target, final int index)
	{
		if (target == null) throw new NullPointerException("invalid target: null is not allowed");
		// This rejects negative indices with an IndexOutOfBoundsException before any native work.
		// No upper bound is checked here; getPrimitiveCount gives the valid range.
		if (index < 0) throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		final Engine engine = target.getEngine();
		final long e = engine.getNativeReference();
		final long t = target.getNativeReference();
		final long p = Library.getInterface(e, t, IFACE);
		final IShapeRecognizedInvoker$GetPrimitiveAtParameters parameters = new IShapeRecognizedInvoker$GetPrimitiveAtParameters();
		parameters.engine.set(e);
		parameters.target.set(t);
		parameters.index.set(index);
		final long r = Library.invokePointerInterfaceFunction(e, p, GET_PRIMITIVE_AT, parameters);
		if (r == 0) Library.getError(e);
		// Unlike getModel, the wrapper type is taken from the native object's reported type rather
		// than fixed, and the result is then cast to ShapePrimitive.
		return (ShapePrimitive)EngineObjectFactory.create(engine, Library.getType(e, r), r);
	}

	// --------------------------------------------------------------------------------------------
	public final int getPrimitiveCount (final EngineObject target)
	{
		if (target == null) throw new NullPointerException("invalid target: null is not allowed");
		final long e = target.getEngine().getNativeReference();
		final long t = target.getNativeReference();
		final long p = Library.getInterface(e, t, IFACE);
		final IShapeRecognizedInvoker$GetParameters parameters = new IShapeRecognizedInvoker$GetParameters();
		parameters.engine.set(e);
		parameters.target.set(t);
		final int r = Library.invokeIntInterfaceFunction(e, p, GET_PRIMITIVE_COUNT, parameters);
		// -1 signals failure, so a count of zero is returned normally.
		if (r == -1) Library.getError(e);
		return r;
	}

	// --------------------------------------------------------------------------------------------
    public final float getResemblanceScore (final EngineObject target)
	{
		if (target == null) throw new NullPointerException("invalid target: null is not allowed");
		final long e = target.getEngine().getNativeReference();
		final long t = target.getNativeReference();
		final long p = Library.getInterface(e, t, IFACE);
		final IShapeRecognizedInvoker$GetParameters parameters = new IShapeRecognizedInvoker$GetParameters();
		parameters.engine.set(e);
		parameters.target.set(t);
		final float r = Library.invokeFloatInterfaceFunction(e, p, GET_RESEMBLANCE_SCORE, parameters);
		// This follows the same rule as the normalized score: a negative result is an error and
		// zero is valid.
		if (r < 0) Library.getError(e);
		return r;
	}

}
