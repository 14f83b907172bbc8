/*
 * Fetches the shape segment of a native analyzer object. It resolves the object's shape interface
 * through Library and packs the engine and object references into a parameter list. It then calls
 * the interface's GET_SEGMENT function and wraps the returned native pointer as a ShapeSegment.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.shape.VO_SHAPE_T;
import com.zensatro.myscript.shape.ShapeSegment;

public final class IAnalyzerShapeInvoker
{
	private static final int GET_SEGMENT = 0;

	public final ShapeSegment getSegment(EngineObject segmentizedObjectObject)
	{
		if (segmentizedObjectObject == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final Engine engine = segmentizedObjectObject.getEngine();
		final long engineRef = engine.getNativeReference();
		final long pObject = segmentizedObjectObject.getNativeReference();
		// The interface is looked up again on every call from the engine and object references.
		// INTERFACE_ID is a static constant, so it already holds its value here even though it is
		// declared further down.
		final long iface = Library.getInterface(engineRef, pObject, INTERFACE_ID);

		final GetSegmentParameters parameters = new GetSegmentParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(pObject);
		final long result = Library.invokePointerInterfaceFunction(engineRef, iface, GET_SEGMENT, parameters);
		if (result == 0)
		{
			Library.getError(engineRef);		
		}

		// Runs only when assertions are enabled, and confirms that the native object really is a
		// shape segment before the cast below.
		assert VO_SHAPE_T.VO_ShapeSegment.getValue() == Library.getType(engineRef, result);
		return (ShapeSegment)EngineObjectFactory.create(engine, VO_SHAPE_T.VO_ShapeSegment.getValue(), result);
	}

	private static final int INTERFACE_ID = VO_ANALYZER_I.VO_IAnalyzerShape.getValue();

	static final class GetSegmentParameters extends ParameterList
	{
		/**
		 * Members are created with this list in declaration order, engine then target, so the
		 * field order fixes their order within the list.
		 */
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}
}
