/*
 * Wraps the scratch-out interface of an engine object so callers can count its erased ink ranges
 * and read each one by index. Both methods resolve the engine and target references and look up
 * the interface. They then fill a parameter block and invoke a native function by slot number. A
 * -1 count or a false result leads to a call to Library.getError.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class IShapeScratchOutInvoker
{
	private static final int IFACE = VO_SHAPE_I.VO_IShapeScratchOut.getValue();

	/**
	 * Function slots within the interface; they are used by value, so their declaration order here
	 * has no effect.
	 */
	private static final int GET_ERASED_INK_RANGE_AT = 1;
	private static final int GET_ERASED_INK_RANGE_COUNT = 0;

	/**
	 * Only negative indexes are rejected; the result is a new range object rather than an engine
	 * object from the factory.
	 */
	public final voShapeInkRange getErasedInkRangeAt(final EngineObject target, final int index)
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (index < 0)
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");

		final long nativeEngineRef = target.getEngine().getNativeReference();
		final long nativeTargetRef = target.getNativeReference();
		final long nativeIFaceRef = Library.getInterface(nativeEngineRef, nativeTargetRef, IFACE);
		final IShapeScratchOutInvoker$GetErasedInkRangeAtParameters params = new IShapeScratchOutInvoker$GetErasedInkRangeAtParameters();
		params.engine.set(nativeEngineRef);
		params.target.set(nativeTargetRef);
		params.index.set(index);
		// A fresh range object goes into the parameter block and is returned after the call, so
		// the result comes back through this object rather than through a returned pointer.
		final voShapeInkRange output = new voShapeInkRange();
		params.range.set(output);
		final boolean result = Library.invokeBooleanInterfaceFunction(nativeEngineRef, nativeIFaceRef, GET_ERASED_INK_RANGE_AT, params);
		if (!result)
			Library.getError(nativeEngineRef);
		return output;
	}

	public final int getErasedInkRangeCount(final EngineObject target)
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final long nativeEngineRef = target.getEngine().getNativeReference();
		final long nativeTargetRef = target.getNativeReference();
		final long nativeIFaceRef = Library.getInterface(nativeEngineRef, nativeTargetRef, IFACE);
		final IShapeScratchOutInvoker$GetErasedInkRangeCountParameters params = new IShapeScratchOutInvoker$GetErasedInkRangeCountParameters();
		params.engine.set(nativeEngineRef);
		params.target.set(nativeTargetRef);
		final int output = Library.invokeIntInterfaceFunction(nativeEngineRef, nativeIFaceRef, GET_ERASED_INK_RANGE_COUNT, params);
		if (output == -1)
			Library.getError(nativeEngineRef);
		return output;
	}

}
