/*
 * Wraps a native shape-document interface so Java callers can clear a document, add strokes and
 * primitives, group them into segments, read strokes and segments back, mark components deleted or
 * undeleted, and commit results. Each public method follows one path: reject null or out-of-range
 * arguments, take the native references of the target and its engine, look up the interface with
 * Library.getInterface and INTERFACE, fill a ParameterList subclass in argument order, and invoke
 * the function by its index. A false, -1 or zero return is handed to Library.getError with the
 * engine reference. Coordinates cross the boundary as Float32 buffers described by a first element
 * and a byte stride, which lets x and y share one interleaved buffer. No instance state is kept,
 * so calls on one target need no fixed order here.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IFloatStroke;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Float32;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.UInt32;
import com.evtatec.shape.ShapeInkRange;
import com.evtatec.shape.ShapePrimitive;
import com.evtatec.shape.ShapeSegment;

/**
 * Every method builds its parameter list and the native lookup from scratch on each call, so the
 * class holds only static constants and nested parameter layouts.
 */
public final class IShapeDocumentInvoker {

	/**
	 * Interface identifier assigned once in the static block and passed to each
	 * Library.getInterface lookup, so all methods call into the same interface of the target.
	 */
	private final static int INTERFACE;

	// shape document interface function indices
	private final static int CLEAR = 0;
	/**
	 * Each constant is the function index passed to the Library invoke calls; changing a value
	 * makes that method call a different function of the interface.
	 */
	private final static int ADD_STROKE = 1;
	private final static int ADD_PRIMITIVE = 2;
	private final static int START_SEGMENT = 3;
	private final static int END_SEGMENT = 4;
	private final static int GET_SEGMENT_COUNT = 5;
	private final static int GET_SEGMENT_AT = 6;
	private final static int REMOVE_SEGMENT_AT = 7;
	private final static int INSERT_SEGMENT_AT = 8;
	private final static int GET_STROKE_COUNT = 9;
	private final static int GET_STROKE_AT = 10;
	private final static int SET_COORDINATE_RESOLUTION = 11;
	private final static int DELETE_COMPONENT_AT = 12;
	private final static int UNDELETE_COMPONENT_AT = 13;
	private final static int COMMIT_RESULT = 14;

	/**
	 * Shared by clear, startSegment, endSegment, getStrokeCount and getSegmentCount, whose
	 * functions take only the engine and the target. Each field is built with this list as its
	 * owner, so Java's field initialization order fixes the order in which they are attached.
	 */
	private static class ClearStartEndGetParameters extends ParameterList {

		private ClearStartEndGetParameters() {
		}

		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}

	/**
	 * Describes one stroke for ADD_STROKE: x and y are set to the first Float32 of each coordinate
	 * series, the byte strides give the distance between successive values, and pointCount is the
	 * number of points.
	 */
	private static class AddStrokeParameters extends ParameterList {

		private AddStrokeParameters() {
		}

		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer x = new Pointer(this);
		final OpaquePointer xByteStride = new OpaquePointer(this);
		final Pointer y = new Pointer(this);
		final OpaquePointer yByteStride = new OpaquePointer(this);
		final UInt32 pointCount = new UInt32(this);
	}

	/**
	 * Carries the native reference of an already built primitive alongside the engine and target.
	 */
	private static class AddPrimitiveParameters extends ParameterList {

		private AddPrimitiveParameters() {
		}

		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer primitive = new OpaquePointer(this);
	}

	// static fields initialization
	static {

		// Runs once when the class loads, before any method can use INTERFACE.
		INTERFACE = VO_SHAPE_I.VO_IShapeDocument.getValue();
	}

	/**
	 * Sends CLEAR with only the engine and target references. A false return is passed to
	 * Library.getError, and the method returns nothing either way.
	 */
	public final void clear(EngineObject target) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		// The interface is looked up on every call rather than cached, so each call uses the
		// target passed to it.
		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		ClearStartEndGetParameters parameters = new ClearStartEndGetParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);

		// The boolean return is the only success signal. No output values are read back for this
		// call.
		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, CLEAR, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * Same call pattern as clear and startSegment, differing only in the function index
	 * END_SEGMENT.
	 */
	public final void endSegment(EngineObject target) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		ClearStartEndGetParameters parameters = new ClearStartEndGetParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, END_SEGMENT, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * Returns the native count directly. A result of -1 is passed to Library.getError, and
	 * whatever that call does, the method still returns the value it received.
	 */
	public final int getStrokeCount(EngineObject target) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		ClearStartEndGetParameters parameters = new ClearStartEndGetParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);

		int strokeCount = Library.invokeIntInterfaceFunction(
				engineReference, intf, GET_STROKE_COUNT, parameters);
		
		// -1 is the failure sentinel for count queries. Any other value, including 0, is treated
		// as a valid count.
		if(strokeCount == -1) {
		
			Library.getError(engineReference);
		}

		return strokeCount;
	}

	/**
	 * Same pattern as getStrokeCount, using GET_SEGMENT_COUNT and the same -1 sentinel.
	 */
	public final int getSegmentCount(EngineObject target) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		ClearStartEndGetParameters parameters = new ClearStartEndGetParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);

		int segmentCount = Library.invokeIntInterfaceFunction(
				engineReference, intf, GET_SEGMENT_COUNT, parameters);
		
		if(segmentCount == -1) {
		
			Library.getError(engineReference);
		}

		return segmentCount;
	}

	/**
	 * Only the lower bound of index is checked here. An index past the last segment reaches the
	 * native function, which reports failure by returning a zero reference.
	 */
	public final ShapeSegment getSegmentAt(EngineObject target, int index) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (index < 0) {
			
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}

		// declare and initialize common variables

		Engine engine = target.getEngine();

		long engineReference = engine.getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		GetSegmentAtParameters parameters = new GetSegmentAtParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.index.set(index);

		//------------
				
		long segmentReference = 
				Library.invokePointerInterfaceFunction(
						engineReference, intf, GET_SEGMENT_AT, parameters);
		
		// A zero pointer means the lookup failed and is passed to Library.getError.
		if(segmentReference == 0) {
		
			Library.getError(engineReference);
		}

		// The type check runs only when assertions are enabled. The returned reference is then
		// wrapped by EngineObjectFactory as a ShapeSegment of the same engine.
		assert VO_SHAPE_T.VO_ShapeSegment.getValue() == Library.getType(engineReference, segmentReference);

		//------------

		return (ShapeSegment)EngineObjectFactory.create(engine, 
				VO_SHAPE_T.VO_ShapeSegment.getValue(), segmentReference);
	}

	/**
	 * Adds a UInt32 index after engine and target. The int index has already been checked to be
	 * non-negative, so its value fits the unsigned field unchanged.
	 */
	private static class GetSegmentAtParameters extends ParameterList {

		private GetSegmentAtParameters() {
		}

		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final UInt32 index = new UInt32(this);
	}

	/**
	 * Same layout as GetSegmentAtParameters. It is kept as a separate type for REMOVE_SEGMENT_AT.
	 */
	private static class RemoveSegmentAtParameters extends ParameterList {

		private RemoveSegmentAtParameters() {
		}

		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final UInt32 index = new UInt32(this);
	}

	/**
	 * The segment reference comes before the index, matching the order in which insertSegmentAt
	 * fills them.
	 */
	private static class InsertSegmentAtParameters extends ParameterList {

		private InsertSegmentAtParameters() {
		}

		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer segment = new OpaquePointer(this);
		final UInt32 index = new UInt32(this);
	}

	/**
	 * Used for GET_STROKE_AT in both directions. pointCount points to a UInt32 that receives the
	 * stroke length, and x and y point to caller-owned buffers that receive coordinates.
	 */
	private static class GetStrokeAtParameters extends ParameterList {

		private GetStrokeAtParameters() {
		}

		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final UInt32 index = new UInt32(this);
		final Pointer x = new Pointer(this);
		final OpaquePointer xByteStride = new OpaquePointer(this);
		final Pointer y = new Pointer(this);
		final OpaquePointer yByteStride = new OpaquePointer(this);
		final Pointer pointCount = new Pointer(this);
	}

	/**
	 * Carries the resolution as a single Float32 after engine and target.
	 */
	private static class SetCoordinateResolutionParameters extends ParameterList {

		private SetCoordinateResolutionParameters() {
		}

		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Float32 resolution = new Float32(this);
	}

	/**
	 * Calls GET_STROKE_AT twice. The first call leaves x and y unset and only fills pointCount.
	 * The second call passes a buffer of that many Float32 values through x and receives the
	 * coordinates.
	 */
	public final float[] getStrokeXAt(EngineObject target, int index) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (index < 0) {
			
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		GetStrokeAtParameters parameters = new GetStrokeAtParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.index.set(index);

		//------------
				
		UInt32 pointCount = new UInt32();

		// pointCount is bound to a local UInt32 so that its value can be read after the first call
		// to size the buffer.
		parameters.pointCount.set(pointCount);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, GET_STROKE_AT, parameters)) {
		
			Library.getError(engineReference);
		}

		//------------
				
        Float32[] coordinates = Float32.newArray((int)pointCount.get());

		// x points at the first buffer element. A 4-byte stride equals one Float32, so the values
		// are packed; for 3 points the buffer spans 12 bytes.
		parameters.x.set(coordinates[0]);

		parameters.xByteStride.set(4L);

		// The second call reuses the same parameter list. Index and target are unchanged, so it
		// reads the same stroke that was just measured.
		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, GET_STROKE_AT, parameters)) {
		
			Library.getError(engineReference);
		}

		//------------

		float[] result = new float[coordinates.length];
		
		// Copies the Float32 wrappers into a plain float array so the caller gets ordinary Java
		// values.
		for(int i = 0; i < coordinates.length; ++i) {
			
			result[i] = coordinates[i].get();
		}
		
		return result;
	}

	/**
	 * Mirrors getStrokeXAt, but binds only the y buffer and stride, so only y values are
	 * requested.
	 */
	public final float[] getStrokeYAt(EngineObject target, int index) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (index < 0) {
			
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		GetStrokeAtParameters parameters = new GetStrokeAtParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.index.set(index);

		//------------
				
		UInt32 pointCount = new UInt32();

		parameters.pointCount.set(pointCount);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, GET_STROKE_AT, parameters)) {
		
			Library.getError(engineReference);
		}

		//------------
				
        Float32[] coordinates = Float32.newArray((int)pointCount.get());

		// As in getStrokeXAt, a 4-byte stride packs one y value per Float32.
		parameters.y.set(coordinates[0]);

		parameters.yByteStride.set(4L);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, GET_STROKE_AT, parameters)) {
		
			Library.getError(engineReference);
		}

		//------------

		float[] result = new float[coordinates.length];
		
		for(int i = 0; i < coordinates.length; ++i) {
			
			result[i] = coordinates[i].get();
		}
		
		return result;
	}

	/**
	 * Returns x and y interleaved in one array of twice the point count, as x0, y0, x1, y1 and so
	 * on.
	 */
	public final float[] getStrokeXYAt(EngineObject target, int index) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (index < 0) {
			
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		GetStrokeAtParameters parameters = new GetStrokeAtParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.index.set(index);

		//------------
				
		UInt32 pointCount = new UInt32();

		parameters.pointCount.set(pointCount);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, GET_STROKE_AT, parameters)) {
		
			Library.getError(engineReference);
		}

		//------------
				
        Float32[] coordinates = Float32.newArray((int)pointCount.get() * 2);

		// x starts at element 0 and y at element 1, each with an 8-byte stride that skips one
		// value of the other axis. For 3 points the x values land at bytes 0, 8 and 16, and the y
		// values at bytes 4, 12 and 20, of a 6-element buffer.
		parameters.x.set(coordinates[0]);

		parameters.xByteStride.set(8L);

		parameters.y.set(coordinates[1]);

		parameters.yByteStride.set(8L);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, GET_STROKE_AT, parameters)) {
		
			Library.getError(engineReference);
		}

		//------------

		float[] result = new float[coordinates.length];
		
		// The copy keeps the interleaved order, so result[2*i] is x and result[2*i+1] is y of
		// point i.
		for(int i = 0; i < coordinates.length; ++i) {
			
			result[i] = coordinates[i].get();
		}
		
		return result;
	}

	/**
	 * Adds an existing segment object to the target at the given position. The segment is passed
	 * by its native reference.
	 */
	public final void insertSegmentAt(EngineObject target, EngineObject segment, int index) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (segment == null) {
			
			throw new NullPointerException("invalid segment: null is not allowed");
		}

		if (index < 0) {
			
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}

		// Library.checkEngine receives both objects before any native reference is read, and only
		// the target's engine reference is used afterwards.
		Library.checkEngine(target, segment);
		
		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long segmentReference = segment.getNativeReference();
		
		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		InsertSegmentAtParameters parameters = new InsertSegmentAtParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.segment.set(segmentReference);
		parameters.index.set(index);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, INSERT_SEGMENT_AT, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * Only the lower bound of index is checked here. An index too large for the target is left to
	 * the native function to reject.
	 */
	public final void removeSegmentAt(EngineObject target, int index) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (index < 0) {
			
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		RemoveSegmentAtParameters parameters = new RemoveSegmentAtParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.index.set(index);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, REMOVE_SEGMENT_AT, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * The resolution must be a finite, strictly positive float. For example, 0.0, -0.0 (which
	 * compares <= 0), NaN and both infinities are rejected before any native call.
	 */
	public final void setCoordinateResolution(EngineObject target, float resolution) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		// NaN is tested first because it fails every comparison and would otherwise pass the <= 0
		// check.
		if (Float.isNaN(resolution)) {
			
			throw new IllegalArgumentException("invalid resolution: NaN is not allowed");
		}

		if (Float.isInfinite(resolution)) {
			
			throw new IllegalArgumentException("invalid resolution: infinitely large magnitude is not allowed");
		}

		if (resolution <= 0) {
			
			throw new IllegalArgumentException("invalid resolution: must be > 0");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		SetCoordinateResolutionParameters parameters = new SetCoordinateResolutionParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.resolution.set(resolution);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, SET_COORDINATE_RESOLUTION, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * Same pattern as clear and endSegment, with START_SEGMENT.
	 */
	public final void startSegment(EngineObject target) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		ClearStartEndGetParameters parameters = new ClearStartEndGetParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, START_SEGMENT, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * Copies x and y into one interleaved Float32 buffer and sends it as a single stroke whose
	 * point count is x.length.
	 */
	public final void addStroke(EngineObject target, float[] x, float[] y) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (x == null) {
			
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		}

		if (y == null) {
			
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		}

		// Paired arrays must have equal length because point i is built from x[i] and y[i]. Empty
		// arrays pass this check.
		if (x.length != y.length) {
			
			throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		AddStrokeParameters parameters = new AddStrokeParameters();

		//------------

		int pointCount = x.length;
		// The buffer holds two values per point. For x = {1, 2} and y = {5, 6} the loop fills it
		// with 1, 5, 2, 6.
		Float32[] coordinates = Float32.newArray(2 * pointCount);

		for(int i = 0, j = 0; i < pointCount; ++i) {
			
			coordinates[j++].set(x[i]);
			coordinates[j++].set(y[i]);
		}
		
		//------------
		
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		// x and y point to elements 0 and 1, each with an 8-byte stride, so the native side reads
		// every other Float32 for each axis from the same buffer.
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(8L);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(8L);
		parameters.pointCount.set(pointCount);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, ADD_STROKE, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * xByteOffset and yByteOffset are used as element indices into the arrays. count consecutive
	 * elements are taken from each, starting at its offset.
	 */
	public final void addStroke(EngineObject target, float[] x, int xByteOffset, float[] y, int yByteOffset, int count) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (x == null) {
			
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		}

		if (y == null) {
			
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		}

		// count must be at least 1, so the buffer always has elements 0 and 1 to point x and y at.
		if (count <= 0) {
			
			throw new IllegalArgumentException("invalid count: must be >= 0");
		}

		if (x.length < count) {
			
			throw new IllegalArgumentException("invalid x: not enough elements");
		}

		if (y.length < count) {
			
			throw new IllegalArgumentException("invalid y: not enough elements");
		}

		if (xByteOffset < 0 || xByteOffset >= x.length) {
			
			throw new IllegalArgumentException("invalid xOffset: out of range");
		}

		if (yByteOffset < 0 || yByteOffset >= y.length) {
			
			throw new IllegalArgumentException("invalid yOffset: out of range");
		}

		// Each window must end inside its array. With x.length 10 and offset 7, a count of 3 reads
		// elements 7, 8 and 9, while a count of 4 fails because 7 + 4 > 10.
		if (xByteOffset + count > x.length || yByteOffset + count > y.length) {
			
			throw new IllegalArgumentException("invalid count: out of range");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		AddStrokeParameters parameters = new AddStrokeParameters();

		//------------

		Float32[] coordinates = Float32.newArray(2 * count);
		
		for(int i = 0, j = 0; i < count; ++i) {
			
			// The copy interleaves the two windows into the same x-then-y layout that the first
			// addStroke builds.
			coordinates[j++].set(x[xByteOffset + i]);
			coordinates[j++].set(y[yByteOffset + i]);
		}
		
		//------------
		
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(8L);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(8L);
		parameters.pointCount.set(count);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, ADD_STROKE, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * Reads count values from each array, starting at its offset and stepping by its stride in
	 * elements, so non-adjacent samples can be picked from a larger array.
	 */
	public final void addStroke(EngineObject target, float[] x, int xByteOffset, int xByteStride, float[] y, int yByteOffset, int yByteStride, int count) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (x == null) {
			
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		}

		if (y == null) {
			
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		}

		if (count <= 0) {
			
			throw new IllegalArgumentException("invalid count: must be >= 0");
		}

		if (x.length < count) {
			
			throw new IllegalArgumentException("invalid x: not enough elements");
		}

		if (y.length < count) {
			
			throw new IllegalArgumentException("invalid y: not enough elements");
		}

		if (xByteOffset < 0 || xByteOffset >= x.length) {
			
			throw new IllegalArgumentException("invalid xOffset: out of range");
		}

		if (xByteStride <= 0) {
			
			throw new IllegalArgumentException("invalid xStride: out of range");
		}
		
		// The last element read is at offset + (count - 1) * stride and must be below the length.
		// With length 10, offset 1 and stride 3, a count of 3 reads elements 1, 4 and 7, while a
		// count of 4 would need element 10 and is rejected.
		if ((((count - 1) * xByteStride) + xByteOffset) >= x.length) {
			
			throw new IllegalArgumentException("invalid xOffset, xStride and count combination: out of range");
		}
		
		if (yByteOffset < 0 || yByteOffset >= y.length) {
			
			throw new IllegalArgumentException("invalid yOffset: out of range");
		}

		if (yByteStride <= 0) {
			
			throw new IllegalArgumentException("invalid yStride: out of range");
		}
		
		// Same bound for y, using its own offset and stride.
		if ((((count - 1) * yByteStride) + yByteOffset) >= y.length) {
			
			throw new IllegalArgumentException("invalid yOffset, yStride and count combination: out of range");
		}
		
		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		AddStrokeParameters parameters = new AddStrokeParameters();

		//------------

		Float32[] coordinates = Float32.newArray(2 * count);

		// The offset parameters are advanced in place as cursors. After the loop they no longer
		// hold the values passed in.
		for(int i = 0, j = 0; i < count; ++i) {
 
			coordinates[j++].set(x[xByteOffset]);

			xByteOffset += xByteStride;

			coordinates[j++].set(y[yByteOffset]);

			yByteOffset += yByteStride;
		}
		
		//------------
		
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.x.set(coordinates[0]);
		// Whatever strides the caller used, the native call always receives the packed interleaved
		// buffer with an 8-byte stride for each axis.
		parameters.xByteStride.set(8L);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(8L);
		parameters.pointCount.set(count);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, ADD_STROKE, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * Pulls points from an IFloatStroke through getPointCount, getX and getY, then sends them with
	 * the same interleaved layout as the array overloads.
	 */
	public final void addStroke(EngineObject target, IFloatStroke stroke) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (stroke == null) {
			
			throw new NullPointerException("invalid stroke: null is not allowed");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		AddStrokeParameters parameters = new AddStrokeParameters();

		//------------

		int pointCount = stroke.getPointCount();
		Float32[] coordinates = Float32.newArray(2 * pointCount);

		for(int i = 0, j = 0; i < pointCount; ++i) {
			
			coordinates[j++].set(stroke.getX(i));
			coordinates[j++].set(stroke.getY(i));
		}
		
		//------------
		
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(8L);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(8L);
		parameters.pointCount.set(pointCount);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, ADD_STROKE, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * Adds an existing primitive object to the target by passing its native reference. No
	 * coordinates are copied.
	 */
	public final void addPrimitive(EngineObject target, ShapePrimitive primitive) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (primitive == null) {
			
			throw new NullPointerException("invalid primitive: null is not allowed");
		}

		// As in insertSegmentAt, both objects go through Library.checkEngine before their
		// references are taken.
		Library.checkEngine(target, primitive);
		
		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long primitiveReference = primitive.getNativeReference();
		
		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		AddPrimitiveParameters parameters = new AddPrimitiveParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.primitive.set(primitiveReference);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, ADD_PRIMITIVE, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * Shared by deleteComponentAt and undeleteComponentAt, which differ only in the function index
	 * they invoke.
	 */
	private static class DeleteUnDeleteComponentAtParameters extends ParameterList {

		private DeleteUnDeleteComponentAtParameters() {
		}

		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final UInt32 index = new UInt32(this);
	}

	/**
	 * ranges points to the first element of a contiguous struct array, and count gives how many
	 * elements follow.
	 */
	private static class CommitResultParameters extends ParameterList {

		private CommitResultParameters() {
		}

		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final Pointer ranges = new Pointer(this);
		final UInt32 count = new UInt32(this);
	}

	/**
	 * Passes a non-negative component index to DELETE_COMPONENT_AT. The upper bound is left to the
	 * native function.
	 */
	public final void deleteComponentAt(EngineObject target, int index) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (index < 0) {
			
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		DeleteUnDeleteComponentAtParameters parameters = new DeleteUnDeleteComponentAtParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.index.set(index);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, DELETE_COMPONENT_AT, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * The counterpart of deleteComponentAt, with the same checks and parameter layout but the
	 * UNDELETE_COMPONENT_AT index.
	 */
	public final void undeleteComponentAt(EngineObject target, int index) {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (index < 0) {
			
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		DeleteUnDeleteComponentAtParameters parameters = new DeleteUnDeleteComponentAtParameters();

		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.index.set(index);

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, UNDELETE_COMPONENT_AT, parameters)) {
		
			Library.getError(engineReference);
		}
	}

	/**
	 * Converts the caller's ShapeInkRange objects into native structs and sends them with
	 * COMMIT_RESULT. A null array is allowed and is sent as no ranges.
	 */
	public final void commitResult(EngineObject target, ShapeInkRange[] ranges) throws Throwable {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, INTERFACE);

		CommitResultParameters parameters = new CommitResultParameters();

		//------------
		
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);

		//------------
		
		if(ranges == null) {
		
			// A null ranges pointer together with a count of 0 describes the absence of ranges to
			// the native side.
			parameters.ranges.set(null);
			
			parameters.count.set(0);
		}
		else {
		
			// Each struct receives the stroke, first point and last point of the matching
			// ShapeInkRange, in the same order as the Java array.
			voShapeInkRange[] structRanges = voShapeInkRange.newArray(ranges.length);
			
			for(int i = 0; i < ranges.length; ++i) {
				
				structRanges[i].stroke.set(ranges[i].getStroke());
				structRanges[i].firstPoint.set(ranges[i].getFirstPoint());
				structRanges[i].lastPoint.set(ranges[i].getLastPoint());
			}
			
			// Only the first struct is passed. The native side reaches the others through count,
			// which relies on newArray laying the elements out contiguously.
			parameters.ranges.set(structRanges[0]);
			
			parameters.count.set(structRanges.length);
		}

		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, COMMIT_RESULT, parameters)) {
		
			Library.getError(engineReference);
		}
	}
}
