/*
 * Bridges Java callers to the engine's native equation interface. Every public method follows one
 * path: check the Java arguments, take the native references of the target and its engine, look up
 * the IFACE interface on the target with getInterface, fill a freshly built parameter block, and
 * invoke one function slot of that interface by its index. A failure result from the native side
 * (false for boolean calls, 0 for pointer calls, -1 for int calls) is passed to getError along
 * with the engine reference. The class keeps no instance state; its only fields are static
 * constants.
 */
package com.zensatro.myscript.internal.equation;

import static com.zensatro.myscript.internal.engine.Library.checkEngine;
import static com.zensatro.myscript.internal.engine.Library.getError;
import static com.zensatro.myscript.internal.engine.Library.getInterface;
import static com.zensatro.myscript.internal.engine.Library.getType;
import static com.zensatro.myscript.internal.engine.Library.invokeBooleanInterfaceFunction;
import static com.zensatro.myscript.internal.engine.Library.invokeIntInterfaceFunction;
import static com.zensatro.myscript.internal.engine.Library.invokePointerInterfaceFunction;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.equation.EquationNode;
import com.zensatro.myscript.equation.EquationScratchOut;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Float32;

public final class IEquationInvoker {

	/**
	 * Function slots in the IFACE interface, passed as the selector to the invoke calls; each
	 * public method uses exactly one of these and sends the parameter block built for that slot.
	 */
	private static final int CLEAR = 0;
	private static final int ADD_STROKE = 1;
	private static final int ADD_CHARACTER = 2;
	private static final int DELETE_COMPONENT_AT = 3;
	private static final int UNDELETE_COMPONENT_AT = 4;
	private static final int HAS_PARSE_TREE = 5;
	private static final int GET_PARSE_TREE = 6;
	private static final int GET_SCRATCH_OUT_COUNT = 7;
	private static final int GET_SCRATCH_OUT_AT = 8;
	
	/**
	 * Interface identifier read once at class initialisation from VO_EQUATION_I.VO_IEquation;
	 * every method resolves the target's equation interface with it.
	 */
	private static final int IFACE = VO_EQUATION_I.VO_IEquation.getValue();
	
	public IEquationInvoker() {
		super();
	}

	/**
	 * Every argument is checked before any native work: nulls, NaN and infinite values are
	 * rejected, and width and height must be strictly above zero, so 0.0f and -0.0f both fail the
	 * <= 0.0f test while 0.5f passes; x and y may be negative.
	 */
	public final void addCharacter(EngineObject target, EngineObject character, float x, float y, float width, float height) {
		if(target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(character == null) {
			throw new NullPointerException("invalid character: null is not allowed");
		}
		if(Float.isNaN(x)) {
			throw new IllegalArgumentException("invalid x: NaN is not allowed");
		}
		if(Float.isInfinite(x)) {
			throw new IllegalArgumentException("invalid x: infinitely large magnitude is not allowed");
		}
		if(Float.isNaN(y)) {
			throw new IllegalArgumentException("invalid y: NaN is not allowed");
		}
		if(Float.isInfinite(y)) {
			throw new IllegalArgumentException("invalid y: infinitely large magnitude is not allowed");
		}
		if(Float.isNaN(width)) {
			throw new IllegalArgumentException("invalid width: NaN is not allowed");
		}
		if(Float.isInfinite(width)) {
			throw new IllegalArgumentException("invalid width: infinitely large magnitude is not allowed");
		}
		if(width <= 0.0f) {
			throw new IllegalArgumentException("invalid width: must be > 0");
		}
		if(Float.isNaN(height)) {
			throw new IllegalArgumentException("invalid height: NaN is not allowed");
		}
		if(Float.isInfinite(height)) {
			throw new IllegalArgumentException("invalid height: infinitely large magnitude is not allowed");
		}
		if(height <= 0.0f) {
			throw new IllegalArgumentException("invalid height: must be > 0");
		}
		// Only this method calls checkEngine, here with both the target and the character, and it
		// runs before either native reference is read.
		checkEngine(target, character);
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long characterReference = character.getNativeReference();
		final long iface = getInterface(engine, object, IFACE);
		final AddCharacterParameters parameters = new AddCharacterParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.character.set(characterReference);
		parameters.x.set(x);
		parameters.y.set(y);
		parameters.width.set(width);
		parameters.height.set(height);
		// A false result means the native call failed; getError receives the engine reference to
		// handle it.
		if(!invokeBooleanInterfaceFunction(engine, iface, ADD_CHARACTER, parameters)) {
			getError(engine);
		}
	}

	/**
	 * Copies the stroke's points through getX and getY into a new buffer laid out x0, y0, x1, y1,
	 * ..., so the engine gets one packed copy; the point count itself is not checked here.
	 */
	public final void addStroke(EngineObject target, IFloatStroke stroke) {
		if(target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(stroke == null) {
			throw new NullPointerException("invalid stroke: null is not allowed");
		}
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = getInterface(engine, object, IFACE);
		final AddStrokeParameters parameters = new AddStrokeParameters();
		final int pointCount = stroke.getPointCount();
		// Twice the point count, because each point takes one x slot and one y slot.
		final Float32[] coordinates = Float32.newArray(2 * pointCount);
		int i = 0;
		int j = 0;
		// i walks the buffer two slots per point while j counts points; for points (1, 2) and (3,
		// 4) the buffer becomes 1, 2, 3, 4.
		while(j < pointCount) {
			coordinates[i++].set(stroke.getX(j));
			coordinates[i++].set(stroke.getY(j));
			j++;
		}
		parameters.engine.set(engine);
		parameters.target.set(object);
		// x points at slot 0 and y at slot 1, each with a byte stride of 2 * 4 = 8, one x/y pair
		// of 4-byte floats, so the engine reads x from slots 0, 2, 4, ... and y from slots 1, 3,
		// 5, ...
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(2 * 4L);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(2 * 4L);
		parameters.pointCount.set(pointCount);
		if(!invokeBooleanInterfaceFunction(engine, iface, ADD_STROKE, parameters)) {
			getError(engine);
		}
	}

	/**
	 * Reads point k from x[xOffset + k * xStride] and y[yOffset + k * yStride], then repacks the
	 * points into the same interleaved buffer the other overloads build, so the engine receives
	 * 8-byte strides whatever strides the caller used.
	 */
	public final void addStroke(EngineObject target, float[] x, int xOffset, int xStride, float[] y, int yOffset, int yStride, int pointCount) {
		if(target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(x == null) {
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		}
		if(y == null) {
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		}
		// At least one point is required; a count of 0 or below fails here.
		if(pointCount <= 0) {
			throw new IllegalArgumentException("invalid count: must be >= 0");
		}
		// Early length check; the exact bound, which depends on offset and stride, is checked
		// below.
		if (x.length < pointCount) {
			throw new IllegalArgumentException("invalid x: not enough elements");
		}
		if (y.length < pointCount) {
			throw new IllegalArgumentException("invalid y: not enough elements");
		}
		if(xOffset < 0 || xOffset >= x.length) {
			throw new IllegalArgumentException("invalid xOffset: out of range");
		}
		if(xStride <= 0) {
			throw new IllegalArgumentException("invalid xStride: out of range");
		}
		// The last point's index must still lie inside the array: with x.length 10, xOffset 1 and
		// xStride 3, four points reach index 1 + 3 * 3 = 10 and are rejected, while three points
		// read indices 1, 4 and 7.
		if((pointCount - 1) * xStride + xOffset >= x.length) {
			throw new IllegalArgumentException("invalid xOffset, xStride and count combination: out of range");
		}
		if(yOffset < 0 || yOffset >= y.length) {
			throw new IllegalArgumentException("invalid yOffset: out of range");
		}
		if(yStride <= 0) {
			throw new IllegalArgumentException("invalid yStride: out of range");
		}
		// The same bound for y, checked on its own, so x and y may use different offsets and
		// strides.
		if((pointCount - 1) * yStride + yOffset >= y.length) {
			throw new IllegalArgumentException("invalid yOffset, yStride and count combination: out of range");
		}
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = getInterface(engine, object, IFACE);
		final AddStrokeParameters parameters = new AddStrokeParameters();
		final Float32[] coordinates = Float32.newArray(2 * pointCount);
		int i = 0;
		int j = 0;
		// xOffset and yOffset are reused as read cursors and advance by their strides after each
		// point.
		while(j < pointCount) {
			coordinates[i++].set(x[xOffset]);
			coordinates[i++].set(y[yOffset]);
			xOffset += xStride;
			yOffset += yStride;
			j++;
		}
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(2 * 4L);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(2 * 4L);
		parameters.pointCount.set(pointCount);
		if(!invokeBooleanInterfaceFunction(engine, iface, ADD_STROKE, parameters)) {
			getError(engine);
		}
	}

	/**
	 * Contiguous variant: reads x[xOffset] through x[xOffset + pointCount - 1] and the matching
	 * run of y, then packs them interleaved as the other overloads do.
	 */
	public final void addStroke(EngineObject target, float[] x, int xOffset, float[] y, int yOffset, int pointCount) {
		if(target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(x == null) {
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		}
		if(y == null) {
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		}
		if(pointCount <= 0) {
			throw new IllegalArgumentException("invalid count: must be >= 0");
		}
		if (x.length < pointCount) {
			throw new IllegalArgumentException("invalid x: not enough elements");
		}
		if (y.length < pointCount) {
			throw new IllegalArgumentException("invalid y: not enough elements");
		}
		if(xOffset < 0 || xOffset >= x.length) {
			throw new IllegalArgumentException("invalid xOffset: out of range");
		}
		if(yOffset < 0 || yOffset >= y.length) {
			throw new IllegalArgumentException("invalid yOffset: out of range");
		}
		// The run must end inside each array: with x.length 5 and xOffset 2, a count of 3 reads
		// indices 2, 3 and 4, but a count of 4 would need index 5 and is rejected.
		if(xOffset + pointCount > x.length || yOffset + pointCount > y.length) {
			throw new IllegalArgumentException("invalid count: out of range");
		}
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = getInterface(engine, object, IFACE);
		final AddStrokeParameters parameters = new AddStrokeParameters();
		final Float32[] coordinates = Float32.newArray(2 * pointCount);
		int i = 0;
		int j = 0;
		while(j < pointCount) {
			coordinates[i++].set(x[j + xOffset]);
			coordinates[i++].set(y[j + yOffset]);
			j++;
		}
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(2 * 4L);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(2 * 4L);
		parameters.pointCount.set(pointCount);
		if(!invokeBooleanInterfaceFunction(engine, iface, ADD_STROKE, parameters)) {
			getError(engine);
		}
	}

	/**
	 * Whole-array variant: both arrays must have the same length, that length becomes the point
	 * count, and the points are packed interleaved like the other overloads.
	 */
	public final void addStroke(EngineObject target, float[] x, float[] y) {
		if(target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(x == null) {
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		}
		if(y == null) {
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		}
		if(x.length != y.length) {
			throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");
		}
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = getInterface(engine, object, IFACE);
		final AddStrokeParameters parameters = new AddStrokeParameters();
		final int pointCount = x.length;
		final Float32[] coordinates = Float32.newArray(2 * pointCount);
		int i = 0;
		int j = 0;
		while(j < pointCount) {
			coordinates[i++].set(x[j]);
			coordinates[i++].set(y[j]);
			j++;
		}
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(2 * 4L);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(2 * 4L);
		parameters.pointCount.set(pointCount);
		if(!invokeBooleanInterfaceFunction(engine, iface, ADD_STROKE, parameters)) {
			getError(engine);
		}
	}

	/**
	 * Sends only the engine and target references; a false result from the CLEAR call goes to
	 * getError.
	 */
	public final void clear(EngineObject target) {
		if(target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = getInterface(engine, object, IFACE);
		final ClearParameters parameters = new ClearParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		if(!invokeBooleanInterfaceFunction(engine, iface, CLEAR, parameters)) {
			getError(engine);
		}
	}

	/**
	 * Only negative indexes are rejected here; the upper bound is left to the native call, whose
	 * false result goes to getError.
	 */
	public final void deleteComponentAt(EngineObject target, int index) {
		if(target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(index < 0) {
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = getInterface(engine, object, IFACE);
		// The same parameter class serves undeleteComponentAt; only the function slot differs.
		final DeleteUnDeleteComponentAtParameters parameters = new DeleteUnDeleteComponentAtParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.index.set(index);
		if(!invokeBooleanInterfaceFunction(engine, iface, DELETE_COMPONENT_AT, parameters)) {
			getError(engine);
		}
	}

	/**
	 * The Engine object is kept, not just its reference, because EngineObjectFactory takes it to
	 * wrap the returned native node.
	 */
	public final EquationNode getParseTree(EngineObject target) {
		if(target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final Engine engineObject = target.getEngine();
		final long engine = engineObject.getNativeReference();
		final long object = target.getNativeReference();
		final long iface = getInterface(engine, object, IFACE);
		final HasGetParseTreeParameters parameters = new HasGetParseTreeParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		// A returned node pointer of 0 marks failure.
		final long rootNode = invokePointerInterfaceFunction(engine, iface, GET_PARSE_TREE, parameters);
		if(rootNode == 0) {
			getError(engine);
		}
		// The native type passed to the factory comes from getType on the returned node; the cast
		// throws ClassCastException if the created object is not an EquationNode.
		return (EquationNode)EngineObjectFactory.create(engineObject, getType(engine, rootNode), rootNode);
	}

	/**
	 * Unlike deleteComponentAt, the index is not checked on the Java side; it goes to the native
	 * call as given, and a 0 result goes to getError.
	 */
	public final EquationScratchOut getScratchOutAt(EngineObject target, int index) {
		if(target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final Engine engineObject = target.getEngine();
		final long engine = engineObject.getNativeReference();
		final long object = target.getNativeReference();
		final long iface = getInterface(engine, object, IFACE);
		final GetScratchOutAtParameters parameters = new GetScratchOutAtParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.index.set(index);
		final long scratchOutNode = invokePointerInterfaceFunction(engine, iface, GET_SCRATCH_OUT_AT, parameters);
		if(scratchOutNode == 0) {
			getError(engine);
		}
		// Wrapped the same way as the parse tree root, but cast to EquationScratchOut.
		return (EquationScratchOut)EngineObjectFactory.create(engineObject, getType(engine, scratchOutNode), scratchOutNode);
	}

	public final int getScratchOutCount(EngineObject target) {
		if(target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = getInterface(engine, object, IFACE);
		final GetScratchOutCountParameters parameters = new GetScratchOutCountParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		// The native call returns the count itself, with -1 as its failure value.
		final int count = invokeIntInterfaceFunction(engine, iface, GET_SCRATCH_OUT_COUNT, parameters);
		if(count == -1) {
			getError(engine);
		}
		return(count);
	}

	public final boolean hasParseTree(EngineObject target) {
		if(target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = getInterface(engine, object, IFACE);
		final HasGetParseTreeParameters parameters = new HasGetParseTreeParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		// The result works as three states: -1 signals failure and goes to getError, 1 means a
		// parse tree exists, and any other value is read as false.
		final int result = invokeIntInterfaceFunction(engine, iface, HAS_PARSE_TREE, parameters);
		if(result == -1) {
			getError(engine);
		}
		return(result == 1);
	}

	/**
	 * Mirrors deleteComponentAt on the UNDELETE_COMPONENT_AT slot: negative indexes fail before
	 * any native work, and the upper bound is left to the native call.
	 */
	public final void undeleteComponentAt(EngineObject target, int index) {
		if(target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(index < 0) {
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = getInterface(engine, object, IFACE);
		final DeleteUnDeleteComponentAtParameters parameters = new DeleteUnDeleteComponentAtParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.index.set(index);
		if(!invokeBooleanInterfaceFunction(engine, iface, UNDELETE_COMPONENT_AT, parameters)) {
			getError(engine);
		}
	}
}
