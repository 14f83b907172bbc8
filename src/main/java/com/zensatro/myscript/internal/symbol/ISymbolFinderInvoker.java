package com.zensatro.myscript.internal.symbol;


import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.symbol.SymbolId;
import com.zensatro.myscript.symbol.SymbolStrokeRange;

@SuppressWarnings({ "unused", "unchecked", "deprecation" })
public final class ISymbolFinderInvoker {
  // Cached Class for SymbolId, resolved on first use by getOccurrenceSymbolAt and reused after
  // that.
  static Class symbolIdClass;
  
  
  // Function indices within the native interface; each must match the slot order of that
  // interface, so changing a value calls a different native function.
  private static final int CLEAR = 0;
  private static final int ADD_STROKE = 1;
  private static final int GET_OCCURRENCE_COUNT = 2;
  private static final int GET_OCCURRENCE_SYMBOL_AT = 3;
  private static final int GET_OCCURRENCE_STROKE_RANGE_AT = 4;

  /**
   * Represent the native interface for native calls operations.
   */
  private static final int IFACE =
      VO_SYMBOL_I.VO_ISymbolFinderCollector.getValue();

  // Turns a checked ClassNotFoundException into a NoClassDefFoundError, keeping the original
  // exception as the cause.
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (java.lang.ClassNotFoundException e) {
      throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
    }
  }
  
/**
   * The AddStrokeParameters class implements parameters structure for binding
   * with the addStroke function.
   */
  private static final class AddStrokeParameters extends ParameterList
  {
    /**
     * Field order must match the native function's argument order, because each field registers
     * itself with the list at construction.
     */
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    /**
     * Receives the first x value of one interleaved x,y buffer, so x and y each advance 8 bytes
     * (two 4-byte floats) per point.
     */
    final ParameterList.Pointer x = new ParameterList.Pointer(this);
    final ParameterList.OpaquePointer xByteStride = new ParameterList.OpaquePointer(this);
    final ParameterList.Pointer y = new ParameterList.Pointer(this);
    final ParameterList.OpaquePointer yByteStride = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32 pointCount = new ParameterList.Int32(this);
  }

  /**
   * The ClearParameters class implements parameters structure for binding with
   * the clear function.
   */
  private static final class ClearParameters extends ParameterList
  {
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  }

  /**
   * The GetOccurrenceCountParameters class implements parameters structure for
   * binding with the getOccurrenceCount function.
   */
  private static final class GetOccurrenceCountParameters extends
      ParameterList
  {
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  }

  /**
   * The GetOccurrenceSymbolAtParameters class implements parameters structure
   * for binding with the getOccurrenceSymbolAt function.
   */
  private static final class GetOccurrenceSymbolAtParameters extends
      ParameterList
  {
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32 index = new ParameterList.Int32(this);
  }

  /**
   * The GetOccurrenceSymbolStrokeRangeAtParameters class implements parameters
   * structure for binding with the
   * getOccurrenceSymbolStrokeRange function.
   */
  private static final class GetOccurrenceSymbolStrokeRangeAtParameters
      extends ParameterList
  {
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32 index = new ParameterList.Int32(this);
    /**
     * Points at a voSymbolStrokeRange that the native call fills in.
     */
    final ParameterList.Pointer strokeRange = new ParameterList.Pointer(this);
  }

  /**
   * Adds a stroke to those previously collected.
   * 
   * @param stroke
   *          A stroke containing ink coordinates. Must not be null.
   * @throws NullPointerException
   *           If target or stroke is null.
   */
  public final void addStroke(
      EngineObject target,
      IFloatStroke stroke)
  {
    if (target == null)
      throw new NullPointerException(
          "invalid target: null is not allowed");
    if (stroke == null)
      throw new NullPointerException(
          "invalid stroke: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long instance = target.getNativeReference();
    final long iface =
        Library.getInterface(engine, instance, IFACE);

    final AddStrokeParameters p = new AddStrokeParameters();

    // Points are packed as x0,y0,x1,y1,...; for 3 points the buffer holds 6 floats and y starts
    // one float after x.
    final int pointCount = stroke.getPointCount();
    final Float32[] points = Float32.newArray(pointCount * 2);

    for (int i = 0, j = 0; j < pointCount; j++) {
      points[i++].set(stroke.getX(j));
      points[i++].set(stroke.getY(j));
    }

    p.engine.set(engine);
    p.target.set(instance);
    // x and y point into the same buffer, which is why both byte strides are 8 and y starts at
    // element 1.
    p.x.set(points[0]);
    p.xByteStride.set(8);
    p.y.set(points[1]);
    p.yByteStride.set(8);
    p.pointCount.set(pointCount);

    // On a false return, getError is called so it can report the engine's error; the method then
    // returns normally.
    if (!Library.invokeBooleanInterfaceFunction(engine,
        iface, ADD_STROKE, p))
      Library.getError(engine);
  }

  /**
   * Adds a stroke to those previously collected.
   * 
   * @param x
   *          A coordinate array for x. Must not be null.
   * @param y
   *          A coordinate array for y. Must not be null.
   * @param xOffset
   *          The offset of beginning of x coordinate array.
   * @param xStride
   *          The distance between two x coordinates.
   * @param yOffset
   *          The offset of beginning of y coordinate array.
   * @param yStride
   *          The distance between two y coordinates.
   * @param count
   *          The number of points.
   * @throws NullPointerException
   *           If target or an array is null.
   * @throws IllegalArgumentException
   *           If count, an offset or a stride is out of range.
   */
  public final void addStroke(
      EngineObject target,
      float[] x,
      int xOffset,
      int xStride,
      float[] y,
      int yOffset,
      int yStride,
      int count)
  {
    if (target == null)
      throw new NullPointerException(
          "invalid target: null is not allowed");
    if (x == null)
      throw new NullPointerException(
          "invalid x coordinate array: null is not allowed");
    if (y == null)
      throw new NullPointerException(
          "invalid y coordinate array: null is not allowed");
    // Rejects zero, so at least one point is always sent, although the message says ">= 0".
    if (count <= 0)
      throw new IllegalArgumentException(
          "invalid count: must be >= 0");
    if (x.length < count)
      throw new IllegalArgumentException(
          "invalid x: not enough elements");
    if (y.length < count)
      throw new IllegalArgumentException(
          "invalid y: not enough elements");
    if (xOffset < 0 || xOffset >= x.length)
      throw new IllegalArgumentException(
          "invalid xOffset: out of range");
    if (xStride <= 0)
      throw new IllegalArgumentException(
          "invalid xStride: out of range");
    // Ensures the last sampled index is inside the array; for count 3, stride 2 and offset 1, the
    // last index is 5, so x needs at least 6 elements.
    if ((count - 1) * xStride + xOffset >= x.length)
      throw new IllegalArgumentException(
          "invalid xOffset, xStride and count combination: out of range");
    if (yOffset < 0 || yOffset >= y.length)
      throw new IllegalArgumentException(
          "invalid yOffset: out of range");
    if (yStride <= 0)
      throw new IllegalArgumentException(
          "invalid yStride: out of range");
    if ((count - 1) * yStride + yOffset >= y.length)
      throw new IllegalArgumentException(
          "invalid yOffset, yStride and count combination: out of range");
    final long engine = target.getEngine().getNativeReference();
    final long instance = target.getNativeReference();
    final long iface =
        Library.getInterface(engine, instance, IFACE);

    final AddStrokeParameters p = new AddStrokeParameters();

    final Float32[] points = Float32.newArray(count * 2);
    for (int i = 0, j = 0; j < count; j++) {
      points[i++].set(x[xOffset]);
      points[i++].set(y[yOffset]);
      // Offsets are reused as running positions, so after the loop they no longer hold the
      // caller's values.
      xOffset += xStride;
      yOffset += yStride;
    }

    p.engine.set(engine);
    p.target.set(instance);
    p.x.set(points[0]);
    p.xByteStride.set(8);
    p.y.set(points[1]);
    p.yByteStride.set(8);
    p.pointCount.set(count);

    if (!Library.invokeBooleanInterfaceFunction(engine,
        iface, ADD_STROKE, p))
      Library.getError(engine);
  }

  /**
   * Adds a stroke to those previously collected.
   * 
   * @param x
   *          A coordinate array for x. Must not be null.
   * @param y
   *          A coordinate array for y. Must not be null.
   * @param xOffset
   *          The offset of beginning of x coordinate array.
   * @param yOffset
   *          The offset of beginning of y coordinate array.
   * @param count
   *          The number of points.
   * @throws NullPointerException
   *           If target or an array is null.
   * @throws IllegalArgumentException
   *           If count or an offset is out of range.
   */
  public final void addStroke(
      EngineObject target,
      float[] x,
      int xOffset,
      float[] y,
      int yOffset,
      int count)
  {
    if (target == null)
      throw new NullPointerException(
          "invalid target: null is not allowed");
    if (x == null)
      throw new NullPointerException(
          "invalid x coordinate array: null is not allowed");
    if (y == null)
      throw new NullPointerException(
          "invalid y coordinate array: null is not allowed");
    if (count <= 0)
      throw new IllegalArgumentException(
          "invalid count: must be >= 0");
    if (x.length < count)
      throw new IllegalArgumentException(
          "invalid x: not enough elements");
    if (y.length < count)
      throw new IllegalArgumentException(
          "invalid y: not enough elements");
    if (xOffset < 0 || xOffset >= x.length)
      throw new IllegalArgumentException(
          "invalid xOffset: out of range");
    if (yOffset < 0 || yOffset >= y.length)
      throw new IllegalArgumentException(
          "invalid yOffset: out of range");
    // With unit stride, the last read index is offset + count - 1, so offset + count may equal the
    // length.
    if (xOffset + count > x.length || yOffset + count > y.length)
      throw new IllegalArgumentException(
          "invalid count: out of range");
    final long engine = target.getEngine().getNativeReference();
    final long instance = target.getNativeReference();
    final long iface =
        Library.getInterface(engine, instance, IFACE);

    final AddStrokeParameters p = new AddStrokeParameters();

    final Float32[] points = Float32.newArray(count * 2);
    for (int i = 0, j = 0; j < count; j++) {
      points[i++].set(x[j + xOffset]);
      points[i++].set(y[j + yOffset]);
    }

    p.engine.set(engine);
    p.target.set(instance);
    p.x.set(points[0]);
    p.xByteStride.set(8);
    p.y.set(points[1]);
    p.yByteStride.set(8);
    p.pointCount.set(count);

    if (!Library.invokeBooleanInterfaceFunction(engine,
        iface, ADD_STROKE, p))
      Library.getError(engine);
  }

  /**
   * Adds a stroke to those previously collected.
   * 
   * @param x
   *          A coordinate array for x. Must not be null.
   * @param y
   *          A coordinate array for y. Must not be null.
   * @throws NullPointerException
   *           If target or an array is null.
   * @throws IllegalArgumentException
   *           If the arrays differ in length.
   */
  public final void addStroke(
      EngineObject target,
      float[] x,
      float[] y)
  {
    if (target == null)
      throw new NullPointerException(
          "invalid target: null is not allowed");
    if (x == null)
      throw new NullPointerException(
          "invalid x coordinate array: null is not allowed");
    if (y == null)
      throw new NullPointerException(
          "invalid y coordinate array: null is not allowed");
    // Only equal lengths are accepted, because each x is paired with the y at the same index.
    if (x.length != y.length)
      throw new IllegalArgumentException(
          "invalid x and y coordinate arrays: must have the same length");
    final long engine = target.getEngine().getNativeReference();
    final long instance = target.getNativeReference();
    final long iface =
        Library.getInterface(engine, instance, IFACE);

    final AddStrokeParameters p = new AddStrokeParameters();

    final int pointCount = x.length;
    // Empty arrays give a zero-point buffer, and points[0] and points[1] below do not exist in
    // that case.
    final Float32[] points = Float32.newArray(pointCount * 2);

    for (int i = 0, j = 0; j < pointCount; j++) {
      points[i++].set(x[j]);
      points[i++].set(y[j]);
    }

    p.engine.set(engine);
    p.target.set(instance);
    p.x.set(points[0]);
    p.xByteStride.set(8);
    p.y.set(points[1]);
    p.yByteStride.set(8);
    p.pointCount.set(pointCount);

    if (!Library.invokeBooleanInterfaceFunction(engine,
        iface, ADD_STROKE, p))
      Library.getError(engine);
  }

  /**
   * Clears all of the strokes collected for seeking symbols.
   * 
   * @throws NullPointerException
   *           If target is null.
   */
  public final void clear(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException(
          "invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long instance = target.getNativeReference();
    final long iface =
        Library.getInterface(engine, instance, IFACE);

    final ClearParameters p = new ClearParameters();

    p.engine.set(engine);
    p.target.set(instance);

    if (!Library.invokeBooleanInterfaceFunction(engine,
        iface, CLEAR, p))
      Library.getError(engine);
  }

  /**
   * Gets the number of symbol occurrences recognized.
   * 
   * @return The number of symbol occurrences recognized.
   * @throws NullPointerException
   *           If target is null.
   */
  public final int getOccurrenceCount(
      EngineObject target)
  {
    if (target == null)
      throw new NullPointerException(
          "invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long instance = target.getNativeReference();
    final long iface =
        Library.getInterface(engine, instance, IFACE);

    final GetOccurrenceCountParameters p =
        new GetOccurrenceCountParameters();

    p.engine.set(engine);
    p.target.set(instance);

    final int result =
        Library.invokeIntInterfaceFunction(engine, iface,
            GET_OCCURRENCE_COUNT, p);
    // The native call returns -1 on failure, so this value is also returned to the caller when
    // getError does not throw.
    if (result == -1)
      Library.getError(engine);
    return result;
  }

  /**
   * Gets the symbol of the occurrence at the given index.
   * 
   * @param index
   *          The index of occurrence.
   * @return The occurrence symbol at given index.
   * @throws NullPointerException
   *           If target is null.
   */
  public final SymbolId getOccurrenceSymbolAt(
      EngineObject target,
      int index)
  {
    if (target == null)
      throw new NullPointerException(
          "invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long instance = target.getNativeReference();
    final long iface =
        Library.getInterface(engine, instance, IFACE);

    final GetOccurrenceSymbolAtParameters p =
        new GetOccurrenceSymbolAtParameters();

    p.engine.set(engine);
    p.target.set(instance);
    p.index.set(index);

    final int result =
        Library.invokeIntInterfaceFunction(engine, iface,
            GET_OCCURRENCE_SYMBOL_AT, p);
    // If getError does not throw, -1 is passed on to the SymbolId lookup.
    if (result == -1)
      Library.getError(engine);

    final TypeSafeEnum[] ret =
        TypeSafeEnum.valueOf(symbolIdClass == null ? ((symbolIdClass = classForName("com.zensatro.myscript.symbol.SymbolId"))) : symbolIdClass, result);
    assert ret.length == 1;
    return (SymbolId) ret[0];
  }

  /**
   * Gets the first and last stroke of the symbol occurrence at the given index.
   * 
   * @param index
   *          The index of occurrence.
   * @return The symbol strokes range.
   * @throws NullPointerException
   *           If target is null.
   */
  public final SymbolStrokeRange getOccurrenceSymbolStrokeRange(
      EngineObject target,
      int index)
  {
    if (target == null)
      throw new NullPointerException(
          "invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long instance = target.getNativeReference();
    final long iface =
        Library.getInterface(engine, instance, IFACE);

    final voSymbolStrokeRange strokeRange =
        new voSymbolStrokeRange();

    final GetOccurrenceSymbolStrokeRangeAtParameters p =
        new GetOccurrenceSymbolStrokeRangeAtParameters();

    p.engine.set(engine);
    p.target.set(instance);
    p.index.set(index);
    p.strokeRange.set(strokeRange);

    if (!Library.invokeBooleanInterfaceFunction(engine,
        iface, GET_OCCURRENCE_STROKE_RANGE_AT, p))
      Library.getError(engine);
    // Reads first and last only after the native call has filled the structure.
    return new SymbolStrokeRange(strokeRange.first.get(), strokeRange.last.get());
  }
}
