/*
 * Reads and writes the data block of a native shape line through the IShapeLine interface. Both
 * directions use the same parameter layout: engine and target references plus a pointer to a
 * voShapeLineData. Offset GET_DATA fills that structure, and SET_DATA hands over the caller's
 * structure. A false result from the native call is reported through Library.getError.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class IShapeLineInvoker
{

	// --------------------------------------------------------------------------------------------
	/*
		This class is a component of the Java binding specific implementation.
	*/
	// --------------------------------------------------------------------------------------------

	// --------------------------------------------------------------------------------------------
	// Function offsets.
	private static final int GET_DATA = 0;
	private static final int SET_DATA = 1;

	// --------------------------------------------------------------------------------------------
	// Interface.
	private static final int IFACE = VO_SHAPE_I.VO_IShapeLine.getValue();

	// --------------------------------------------------------------------------------------------
	// API.
	public final voShapeLineData getData (final EngineObject target)
	{
		if (target == null) throw new NullPointerException("invalid target: null is not allowed");
		final long e = target.getEngine().getNativeReference();
		final long t = target.getNativeReference();
		final long p = Library.getInterface(e, t, IFACE);
		final IShapeLineInvoker$GetSetDataParameters parameters = new IShapeLineInvoker$GetSetDataParameters();
		parameters.engine.set(e);
		parameters.target.set(t);
		// A fresh structure is allocated on each call and its pointer is stored in the parameters,
		// so the native function writes the line data into it. That same object is returned.
		final voShapeLineData data = new voShapeLineData();
		parameters.data.set(data);
		final boolean r = Library.invokeBooleanInterfaceFunction(e, p, GET_DATA, parameters);
		if (!r) Library.getError(e);
		return data;
    }

	// --------------------------------------------------------------------------------------------
	public final void setData (final EngineObject target, final voShapeLineData data)
	{
		if (target == null) throw new NullPointerException("invalid target: null is not allowed");
		final long e = target.getEngine().getNativeReference();
		final long t = target.getNativeReference();
		final long p = Library.getInterface(e, t, IFACE);
		final IShapeLineInvoker$GetSetDataParameters parameters = new IShapeLineInvoker$GetSetDataParameters();
		parameters.engine.set(e);
		parameters.target.set(t);
		// The caller's structure is passed by pointer as given; no copy is made in this method.
		parameters.data.set(data);
		final boolean r = Library.invokeBooleanInterfaceFunction(e, p, SET_DATA, parameters);
		if (!r) Library.getError(e);
	}

}
