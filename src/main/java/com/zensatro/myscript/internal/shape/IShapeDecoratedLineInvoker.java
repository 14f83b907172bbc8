/*
 * Reads and writes the data and endpoint tangent angles of an engine object through the engine's
 * decorated line interface. Each method rejects a null target, resolves the engine and object
 * native references, looks up interface IFACE and fills a new GetSetParameters block before
 * invoking one function index. A false result leads to Library.getError(engine). The getters pass
 * a new holder that the engine fills and then return it; setData passes the caller's object. The
 * class keeps no state beyond its constants.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.Library;

public final class IShapeDecoratedLineInvoker {

	/**
	 * Interface id looked up on each target per call; indices 0 to 3 below pick the function
	 * within it.
	 */
	private static final int IFACE = VO_SHAPE_I.VO_IShapeDecoratedLine.getValue();

	private static final int GET_DATA = 0;

	private static final int SET_DATA = 1;

	private static final int GET_P1_TANGENT_ANGLE = 2;

	private static final int GET_P2_TANGENT_ANGLE = 3;

	/**
	 * The engine and object references are read fresh on every call rather than cached, so each
	 * call uses the target's current native references.
	 */
	public final voShapeDecoratedLineData getData(EngineObject target) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeDecoratedLineInvoker$GetSetParameters parameters = new IShapeDecoratedLineInvoker$GetSetParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		// A new voShapeDecoratedLineData goes into the pointer slot for the engine to fill and is
		// returned after the call.
		final voShapeDecoratedLineData data = new voShapeDecoratedLineData();
		parameters.data.set(data);
		/* Invoke method. */
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_DATA, parameters)) {
			Library.getError(engine);
		}

		return data;
	}

	public final float getP1TangentAngle(EngineObject target) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeDecoratedLineInvoker$GetSetParameters parameters = new IShapeDecoratedLineInvoker$GetSetParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		// The Float32 holder receives the angle written by function 2, and radian.get() converts
		// it back to a float.
		final Float32 radian = new Float32();
		parameters.data.set(radian);
		/* Invoke method. */
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_P1_TANGENT_ANGLE, parameters)) {
			Library.getError(engine);
		}

		return radian.get();
	}

	/**
	 * Identical to getP1TangentAngle apart from selecting function index 3.
	 */
	public final float getP2TangentAngle(EngineObject target) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeDecoratedLineInvoker$GetSetParameters parameters = new IShapeDecoratedLineInvoker$GetSetParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		final Float32 radian = new Float32();
		parameters.data.set(radian);
		/* Invoke method. */
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_P2_TANGENT_ANGLE, parameters)) {
			Library.getError(engine);
		}

		return radian.get();
	}

	/**
	 * Only target is null-checked; data is placed in the pointer slot unchanged and sent to
	 * function SET_DATA.
	 */
	public final void setData(EngineObject target, voShapeDecoratedLineData data) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeDecoratedLineInvoker$GetSetParameters parameters = new IShapeDecoratedLineInvoker$GetSetParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.data.set(data);
		/* Invoke method. */
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, SET_DATA, parameters)) {
			Library.getError(engine);
		}
	}

}
