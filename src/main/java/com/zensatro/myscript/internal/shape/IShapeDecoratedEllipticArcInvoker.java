/*
 * Reads and writes the data and tangent angles of an engine object through the engine's decorated
 * elliptic arc interface. Each method rejects a null target, takes the engine and object native
 * references, looks up interface IFACE on the object, fills a new GetSetParameters block and
 * invokes one function index. A false return leads to Library.getError(engine). Getters give the
 * engine a new holder to fill and return it, while the setter passes the caller's data instead. No
 * state is kept between calls, since every call builds its own parameter block.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.Library;

public final class IShapeDecoratedEllipticArcInvoker {

	/**
	 * Interface id looked up on the target in every call; the four indices below select functions
	 * 0 to 3 inside it.
	 */
	private static final int IFACE = VO_SHAPE_I.VO_IShapeDecoratedEllipticArc.getValue();

	private static final int GET_DATA = 0;

	private static final int SET_DATA = 1;

	private static final int GET_FIRST_TANGENT_ANGLE = 2;

	private static final int GET_LAST_TANGENT_ANGLE = 3;

	/**
	 * The engine reference comes from target.getEngine(), so the interface lookup and the call
	 * both use the engine that owns this object.
	 */
	public final voShapeDecoratedEllipticArcData getData(EngineObject target) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeDecoratedEllipticArcInvoker$GetSetParameters parameters = new IShapeDecoratedEllipticArcInvoker$GetSetParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		// A new data object is made for each call and passed through the pointer slot for the
		// engine to fill, so each caller receives its own instance.
		final voShapeDecoratedEllipticArcData data = new voShapeDecoratedEllipticArcData();
		parameters.data.set(data);
		/* Invoke method. */
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_DATA, parameters)) {
			Library.getError(engine);
		}

		return data;
	}

	public final float getFirstTangentAngle(EngineObject target) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeDecoratedEllipticArcInvoker$GetSetParameters parameters = new IShapeDecoratedEllipticArcInvoker$GetSetParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		// Float32 serves as an out-parameter: the pointer slot refers to it, the invoked function
		// writes the angle there, and radian.get() reads it back as a float.
		final Float32 radian = new Float32();
		parameters.data.set(radian);
		/* Invoke method. */
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_FIRST_TANGENT_ANGLE, parameters)) {
			Library.getError(engine);
		}

		return radian.get();
	}

	/**
	 * Same sequence as getFirstTangentAngle, differing only in selecting function index 3 instead
	 * of 2.
	 */
	public final float getLastTangentAngle(EngineObject target) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeDecoratedEllipticArcInvoker$GetSetParameters parameters = new IShapeDecoratedEllipticArcInvoker$GetSetParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		final Float32 radian = new Float32();
		parameters.data.set(radian);
		/* Invoke method. */
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_LAST_TANGENT_ANGLE, parameters)) {
			Library.getError(engine);
		}

		return radian.get();
	}

	/**
	 * Only target is null-checked; data goes into the pointer slot as given and is handed to
	 * function SET_DATA.
	 */
	public final void setData(EngineObject target, voShapeDecoratedEllipticArcData data) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeDecoratedEllipticArcInvoker$GetSetParameters parameters = new IShapeDecoratedEllipticArcInvoker$GetSetParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.data.set(data);
		/* Invoke method. */
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, SET_DATA, parameters)) {
			Library.getError(engine);
		}
	}

}
