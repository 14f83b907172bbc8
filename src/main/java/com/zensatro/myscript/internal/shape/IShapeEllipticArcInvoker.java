/*
 * Gets and sets the data of an engine object through the engine's elliptic arc interface. Both
 * methods reject a null target, resolve the engine and object native references, look up interface
 * IFACE and fill a new GetSetDataParameters block before invoking function GET_DATA or SET_DATA. A
 * false result leads to Library.getError(engine). getData returns a new holder filled by the
 * engine; setData passes the caller's object.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class IShapeEllipticArcInvoker {

	private static final int IFACE = VO_SHAPE_I.VO_IShapeEllipticArc.getValue();

	private static final int GET_DATA = 0;

	private static final int SET_DATA = 1;

	public final voShapeEllipticArcData getData(EngineObject target) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeEllipticArcInvoker$GetSetDataParameters parameters = new IShapeEllipticArcInvoker$GetSetDataParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		// A new holder per call is placed in the pointer slot for the engine to fill, then
		// returned.
		final voShapeEllipticArcData data = new voShapeEllipticArcData();
		parameters.data.set(data);
		/* Invoke method. */
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_DATA, parameters)) {
			Library.getError(engine);
		}

		return data;
	}

	/**
	 * Only target is null-checked; data is passed through the pointer slot as given.
	 */
	public final void setData(EngineObject target, voShapeEllipticArcData data) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeEllipticArcInvoker$GetSetDataParameters parameters = new IShapeEllipticArcInvoker$GetSetDataParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.data.set(data);
		/* Invoke method. */
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, SET_DATA, parameters)) {
			Library.getError(engine);
		}
	}

}
