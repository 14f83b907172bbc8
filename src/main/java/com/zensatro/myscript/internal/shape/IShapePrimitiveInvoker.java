/*
 * Reads a shape primitive's outline points and its ink ranges from the native engine, resolving
 * the IFACE interface on the target for every call. Point retrieval takes two steps. A first
 * GET_POINTS call, with only the count pointer set, reports how many points exist. The method then
 * allocates native Float32 cells, sets a destination pointer and byte stride, and calls again on
 * the same parameter list to fill them, after which the values are copied into a plain Java float
 * array. Boolean functions report failure with false and the count function with -1, and either
 * case hands the engine to Library.getError.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.UInt32;

public final class IShapePrimitiveInvoker
{
  private static final int IFACE = VO_SHAPE_I.VO_IShapePrimitive.getValue();

  /**
   * Function slot indices within the interface; GET_POINTS serves all three point methods, which
   * differ only in which destinations and strides they set.
   */
  private static final int GET_POINTS = 0;
  private static final int GET_INK_RANGE_COUNT = 1;
  private static final int GET_INK_RANGE_AT = 2;

  public final float[] getPointsX(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    Engine engine = target.getEngine();

    long peReference = engine.getNativeReference();
    long poReference = target.getNativeReference();

    long lfReference = Library.getInterface(peReference, poReference, IFACE);

    GetPointsParameters params = new GetPointsParameters();

    params.engine.set(peReference);
    params.target.set(poReference);

    // Cell the native side writes the point count into through the pointer set next; it stays
    // attached to the parameter list for the second call as well.
    UInt32 pointCount = new UInt32();

    params.pointCount.set(pointCount);

    // first call only retrieves the point count
    if (!Library.invokeBooleanInterfaceFunction(peReference, lfReference, GET_POINTS, params))
      Library.getError(peReference);

    // The count is cast to int to size the array, giving one Float32 cell per point.
    Float32[] x = Float32.newArray((int) pointCount.get());

    // The destination is the first cell, and the 4-byte stride makes each following x land one
    // float further on, which relies on the cells being laid out back to back.
    params.x.set(x[0]);
    params.xByteStride.set(4L);

    // Same parameter list called again, now with a destination set, so this call writes
    // coordinates and not only the count.
    if (!Library.invokeBooleanInterfaceFunction(peReference, lfReference, GET_POINTS, params))
      Library.getError(peReference);

    // Copies the values out of the native cells so the caller receives an ordinary Java array.
    float[] pointsX = new float[x.length];
    for (int i = 0; i < x.length; i++)
      pointsX[i] = x[i].get();

    return pointsX;
  }

  public final float[] getPointsY(EngineObject object)
  {
    if (object == null)
      throw new NullPointerException("invalid target: null is not allowed");

    Engine engine = object.getEngine();

    long peReference = engine.getNativeReference();
    long poReference = object.getNativeReference();

    long lfReference = Library.getInterface(peReference, poReference, IFACE);

    GetPointsParameters params = new GetPointsParameters();

    params.engine.set(peReference);
    params.target.set(poReference);

    UInt32 pointCount = new UInt32();

    params.pointCount.set(pointCount);

    // first call only retrieves the point count
    if (!Library.invokeBooleanInterfaceFunction(peReference, lfReference, GET_POINTS, params))
      Library.getError(peReference);

    Float32[] y = Float32.newArray((int) pointCount.get());

    // Mirrors getPointsX, but only the y destination and its stride are set.
    params.y.set(y[0]);
    params.yByteStride.set(4L);

    if (!Library.invokeBooleanInterfaceFunction(peReference, lfReference, GET_POINTS, params))
      Library.getError(peReference);

    float[] pointsY = new float[y.length];
    for (int i = 0; i < y.length; i++)
      pointsY[i] = y[i].get();

    return pointsY;
  }

  public final float[] getPointsXY(EngineObject object)
  {
    if (object == null)
      throw new NullPointerException("invalid target: null is not allowed");

    Engine engine = object.getEngine();

    long peReference = engine.getNativeReference();
    long poReference = object.getNativeReference();

    long lfReference = Library.getInterface(peReference, poReference, IFACE);

    GetPointsParameters params = new GetPointsParameters();

    params.engine.set(peReference);
    params.target.set(poReference);

    UInt32 pointCount = new UInt32();

    params.pointCount.set(pointCount);

    // first call only retrieves the point count
    if (!Library.invokeBooleanInterfaceFunction(peReference, lfReference, GET_POINTS, params))
      Library.getError(peReference);

    // x and y are interleaved in a single array
    Float32[] xy = Float32.newArray(2 * (int) pointCount.get());

    // Both destinations point into one array, x starting at cell 0 and y at cell 1, and the 8-byte
    // stride skips the other coordinate each time; for 3 points the 6 cells fill as x0, y0, x1,
    // y1, x2, y2.
    params.x.set(xy[0]);
    params.xByteStride.set(8L);

    params.y.set(xy[1]);
    params.yByteStride.set(8L);

    if (!Library.invokeBooleanInterfaceFunction(peReference, lfReference, GET_POINTS, params))
      Library.getError(peReference);

    // The result is twice the point count long, with x of point i at index 2i and y at index 2i+1.
    float[] pointsXY = new float[xy.length];
    for (int i = 0; i < xy.length; i++)
      pointsXY[i] = xy[i].get();

    return pointsXY;
  }

  public final int getInkRangeCount(EngineObject object)
  {
    if (object == null)
      throw new NullPointerException("invalid target: null is not allowed");

    Engine engine = object.getEngine();

    long peReference = engine.getNativeReference();
    long poReference = object.getNativeReference();

    long lfReference = Library.getInterface(peReference, poReference, IFACE);

    GetInkRangeCountParameters params = new GetInkRangeCountParameters();

    params.engine.set(peReference);
    params.target.set(poReference);

    // Only -1 marks failure; any other value, zero included, is returned as the range count.
    int inkRangeCount = Library.invokeIntInterfaceFunction(peReference, lfReference, GET_INK_RANGE_COUNT, params);
    if (inkRangeCount == -1)
      Library.getError(peReference);

    return inkRangeCount;
  }

  public final voShapeInkRange getInkRangeAt(EngineObject object, int index)
  {
    if (object == null)
      throw new NullPointerException("invalid target: null is not allowed");

    // Negatives are rejected before the index is stored in the unsigned 32-bit field; the upper
    // bound, getInkRangeCount, is not checked here.
    if (index < 0)
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");

    Engine engine = object.getEngine();

    long peReference = engine.getNativeReference();
    long poReference = object.getNativeReference();

    long lfReference = Library.getInterface(peReference, poReference, IFACE);

    GetInkRangeAtParameters params = new GetInkRangeAtParameters();

    params.engine.set(peReference);
    params.target.set(poReference);
    params.index.set(index);

    // The native function fills this structure through the pointer in params.range, so it is
    // returned after the call rather than built from a return value.
    voShapeInkRange range = new voShapeInkRange();

    params.range.set(range);

    if (!Library.invokeBooleanInterfaceFunction(peReference, lfReference, GET_INK_RANGE_AT, params))
      Library.getError(peReference);

    return range;
  }

  /**
   * Argument block for GET_POINTS: pointCount is an output pointer, while x and y are output
   * destinations, each with the byte distance between successive values; each point method sets
   * only the destinations it needs.
   */
  static final class GetPointsParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);

    final Pointer x = new Pointer(this); // Pointer<Float32>
    final OpaquePointer xByteStride = new OpaquePointer(this);
    final Pointer y = new Pointer(this); // Pointer<Float32>
    final OpaquePointer yByteStride = new OpaquePointer(this);
    final Pointer pointCount = new Pointer(this); // Pointer<UInt32>

    private GetPointsParameters()
    {
    }
  }

  /**
   * Only the engine and target handles, for GET_INK_RANGE_COUNT.
   */
  static final class GetInkRangeCountParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);

    private GetInkRangeCountParameters()
    {
    }
  }

  /**
   * Adds the unsigned index of the wanted range and the pointer through which the native function
   * writes that range.
   */
  static final class GetInkRangeAtParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final UInt32 index = new UInt32(this);
    final Pointer range = new Pointer(this); // voShapeInkRange

    private GetInkRangeAtParameters()
    {
    }
  }
}
