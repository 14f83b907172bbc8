/*
 * Calls a native shape-document interface on behalf of engine objects, keeping no instance state.
 * Each public method checks its arguments, takes the native references of the target and its
 * engine, looks up the interface identified by IFACE on the target with Library.getInterface,
 * fills a parameter block and invokes one function chosen by index. A false, 0L or -1 result is
 * treated as failure and handed to Library.getError. Coordinates travel through Float32 buffers:
 * the addStroke overloads copy points into an interleaved buffer, and the stroke getters call the
 * native function twice, first for the point count and then for the values.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.shape.ShapeInkRange;
import com.zensatro.myscript.shape.ShapePrimitive;
import com.zensatro.myscript.shape.ShapeSegment;

public final class IShapeDocumentInvoker
{
  /**
   * Identifier of the shape-document interface, resolved once from VO_SHAPE_I and used by every
   * method to look up the interface on its target.
   */
  private static final int IFACE = VO_SHAPE_I.VO_IShapeDocument.getValue();
  
  /**
   * Function indices within that interface; each method passes one to a
   * Library.invoke*InterfaceFunction call to choose the native function it runs.
   */
  private static final int CLEAR = 0;
  private static final int ADD_STROKE = 1;
  private static final int ADD_PRIMITIVE = 2;
  private static final int START_SEGMENT = 3;
  private static final int END_SEGMENT = 4;
  private static final int GET_SEGMENT_COUNT = 5;
  private static final int GET_SEGMENT_AT = 6;
  private static final int REMOVE_SEGMENT_AT = 7;
  private static final int INSERT_SEGMENT_AT = 8;
  private static final int GET_STROKE_COUNT = 9;
  private static final int GET_STROKE_AT = 10;
  private static final int SET_COORDINATE_RESOLUTION = 11;
  private static final int DELETE_COMPONENT_AT = 12;
  private static final int UNDELETE_COMPONENT_AT = 13;
  private static final int COMMIT_RESULT = 14;
  
  /**
   * Adds a primitive to the target; both must be non-null, and failure is reported through
   * Library.getError.
   */
  public final void addPrimitive(EngineObject target, ShapePrimitive primitive)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (primitive == null)
    {
      throw new NullPointerException("invalid primitive: null is not allowed");
    }
    // Both objects go through Library.checkEngine before their references are read, since only the
    // target's engine reference is passed to the native call.
    Library.checkEngine(target, primitive);
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long primitiveRef = primitive.getNativeReference();
    
    // The interface handle is looked up on every call from the target, so no handle is kept
    // between calls.
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    AddPrimitiveParameters params = new AddPrimitiveParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    params.primitive.set(primitiveRef);
    
    // A false return marks failure; the engine reference is handed to Library.getError to report
    // it.
    if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, ADD_PRIMITIVE, (ParameterList)params))
    {
      Library.getError(engineRef);
    }
  }
  
  /**
   * Copies the points of an IFloatStroke into one native buffer and adds them as a stroke.
   */
  public final void addStroke(EngineObject target, IFloatStroke stroke)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (stroke == null)
    {
      throw new NullPointerException("invalid stroke: null is not allowed");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    AddStrokeParameters params = new AddStrokeParameters();
    
    /* input */
    int count = stroke.getPointCount();
    
    // One buffer holds the points interleaved as x0, y0, x1, y1, so three points need six Float32
    // slots.
    Float32 coords[] = Float32.newArray(count*2);
    int coor = 0;
    for (int i=0; i<count; ++i)
    {
      coords[coor++].set(stroke.getX(i));
      coords[coor++].set(stroke.getY(i));
    }
    params.engine.set(engineRef);
    params.target.set(targetRef);
    // x starts at the first slot and y at the second; with a byte stride of 8 each pointer steps
    // over one x,y pair of 32-bit floats per point.
    params.x.set(coords[0]);
    params.xByteStride.set(8L);
    params.y.set(coords[1]);
    params.yByteStride.set(8L);
    params.pointCount.set(count);
    
    if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, ADD_STROKE, (ParameterList)params))
    {
      Library.getError(engineRef);
    }
  }
  
  /**
   * Adds a stroke whose x and y values come from separate arrays, each starting at its own offset
   * and stepping by its own element stride.
   */
  public final void addStroke(EngineObject target, float[] xCoords, int xOffset, int xStride, float[] yCoords, int yOffset, int yStride, int pointCount)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (xCoords == null)
    {
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    }
    if (yCoords == null)
    {
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    }
    // A zero or negative pointCount is rejected before any array is read.
    if (pointCount <= 0)
    {
      throw new IllegalArgumentException("invalid count: must be >= 0");
    }
    // Each array must hold at least pointCount elements; the offset and stride checks below then
    // bound the last index read.
    if (xCoords.length < pointCount)
    {
      throw new IllegalArgumentException("invalid x: not enough elements");
    }
    if (yCoords.length < pointCount)
    {
      throw new IllegalArgumentException("invalid y: not enough elements");
    }
    // Offsets must index an existing element and strides must be positive.
    if ((xOffset < 0) || (xOffset >= xCoords.length))
    {
      throw new IllegalArgumentException("invalid xOffset: out of range");
    }
    if (xStride <= 0)
    {
      throw new IllegalArgumentException("invalid xStride: out of range");
    }
    // The last x index read is xOffset + xStride * (pointCount - 1): offset 1, stride 2 and 3
    // points read index 5, so xCoords needs at least 6 elements.
    if ((xOffset + xStride * (pointCount - 1)) >= xCoords.length)
    {
      throw new IllegalArgumentException("invalid xOffset, xStride and count combination: out of range");
    }
    if ((yOffset < 0) || (yOffset >= yCoords.length))
    {
      throw new IllegalArgumentException("invalid yOffset: out of range");
    }
    if (yStride <= 0)
    {
      throw new IllegalArgumentException("invalid yStride: out of range");
    }
    // Same bound for y: the last index yOffset + yStride * (pointCount - 1) must be below
    // yCoords.length.
    if ((yOffset + yStride * (pointCount - 1)) >= yCoords.length)
    {
      throw new IllegalArgumentException("invalid yOffset, yStride and count combination: out of range");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    AddStrokeParameters params = new AddStrokeParameters();
    
    /* input */
    int count = pointCount;
    
    // The strided input is gathered into the same interleaved layout the other overloads build, so
    // the native call sees an 8-byte stride here too.
    Float32 coords[] = Float32.newArray(count*2);
    int coor = 0;
    for (int i=0; i<count; ++i)
    {
      coords[coor++].set(xCoords[xOffset]);
      coords[coor++].set(yCoords[yOffset]);
      // The offset parameters are reused as moving cursors, advancing one stride per point.
      xOffset += xStride;
      yOffset += yStride;
    }
    params.engine.set(engineRef);
    params.target.set(targetRef);
    params.x.set(coords[0]);
    params.xByteStride.set(8L);
    params.y.set(coords[1]);
    params.yByteStride.set(8L);
    params.pointCount.set(count);
    
    if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, ADD_STROKE, (ParameterList)params))
    {
      Library.getError(engineRef);
    }
  }
  
  /**
   * Adds a stroke from pointCount consecutive values in each array, starting at xOffset and
   * yOffset.
   */
  public final void addStroke(EngineObject target, float[] xCoords, int xOffset, float[] yCoords, int yOffset, int pointCount)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (xCoords == null)
    {
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    }
    if (yCoords == null)
    {
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    }
    if (pointCount <= 0)
    {
      throw new IllegalArgumentException("invalid count: must be >= 0");
    }
    if (xCoords.length < pointCount)
    {
      throw new IllegalArgumentException("invalid x: not enough elements");
    }
    if (yCoords.length < pointCount)
    {
      throw new IllegalArgumentException("invalid y: not enough elements");
    }
    if ((xOffset < 0) || (xOffset >= xCoords.length))
    {
      throw new IllegalArgumentException("invalid xOffset: out of range");
    }
    if ((yOffset < 0) || (yOffset >= yCoords.length))
    {
      throw new IllegalArgumentException("invalid yOffset: out of range");
    }
    // The run must end inside each array: with length 10 and offset 3, up to 7 points fit and 8
    // are rejected.
    if (    (xOffset + pointCount > xCoords.length)
        ||  (yOffset + pointCount > yCoords.length))
    {
      throw new IllegalArgumentException("invalid count: out of range");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    AddStrokeParameters params = new AddStrokeParameters();
    
    /* input */
    int count = pointCount;
    
    Float32 coords[] = Float32.newArray(count*2);
    int coor = 0;
    // Point i takes xCoords[i + xOffset] and yCoords[i + yOffset] into the interleaved buffer.
    for (int i=0; i<count; ++i)
    {
      coords[coor++].set(xCoords[i+xOffset]);
      coords[coor++].set(yCoords[i+yOffset]);
    }
    params.engine.set(engineRef);
    params.target.set(targetRef);
    params.x.set(coords[0]);
    params.xByteStride.set(8L);
    params.y.set(coords[1]);
    params.yByteStride.set(8L);
    params.pointCount.set(count);
    
    if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, ADD_STROKE, (ParameterList)params))
    {
      Library.getError(engineRef);
    }
  }
  
  /**
   * Adds a stroke made of every element of the two arrays, pairing xCoords[i] with yCoords[i].
   */
  public final void addStroke(EngineObject target, float[] xCoords, float[] yCoords)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (xCoords == null)
    {
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    }
    if (yCoords == null)
    {
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    }
    // Arrays of different length are rejected, since the point count is taken from xCoords alone.
    if (xCoords.length != yCoords.length)
    {
      throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    AddStrokeParameters params = new AddStrokeParameters();
    
    /* input */
    int count = xCoords.length;
    
    Float32 coords[] = Float32.newArray(count*2);
    int coor = 0;
    for (int i=0; i<count; ++i)
    {
      coords[coor++].set(xCoords[i]);
      coords[coor++].set(yCoords[i]);
    }
    params.engine.set(engineRef);
    params.target.set(targetRef);
    params.x.set(coords[0]);
    params.xByteStride.set(8L);
    params.y.set(coords[1]);
    params.yByteStride.set(8L);
    params.pointCount.set(count);
    
    if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, ADD_STROKE, (ParameterList)params))
    {
      Library.getError(engineRef);
    }
  }
  
  /**
   * Clears the target document through the CLEAR function, passing only the engine and target
   * references.
   */
  public final void clear(EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    // The two-reference parameter block is shared by clear, startSegment, endSegment and both
    // count getters.
    ClearStartEndGetParameters params = new ClearStartEndGetParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    
    if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, CLEAR, (ParameterList)params))
    {
      Library.getError(engineRef);
    }
  }
  
  /**
   * Runs END_SEGMENT on the target; it takes no arguments beyond the engine and target references.
   */
  public final void endSegment(EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    ClearStartEndGetParameters params = new ClearStartEndGetParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    
    if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, END_SEGMENT, (ParameterList)params))
    {
      Library.getError(engineRef);
    }
  }
  
  /**
   * Fetches the segment at index and wraps its native reference as a ShapeSegment tied to the
   * target's engine.
   */
  public final ShapeSegment getSegmentAt(EngineObject target, int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // Only negative indexes are rejected here; an index past the end is left to the native
    // function.
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    Engine engine = target.getEngine();
    long engineRef = engine.getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    GetSegmentAtParameters params = new GetSegmentAtParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    params.index.set(index);
    
    // A zero pointer result marks failure.
    long result = Library.invokePointerInterfaceFunction(engineRef, ifaceRef, GET_SEGMENT_AT, (ParameterList)params);
    if (result == 0L)
    {
      Library.getError(engineRef);
    }
    // Assertions run only when enabled with -ea; then the returned object's native type must be a
    // shape segment.
    assert (VO_SHAPE_T.VO_ShapeSegment.getValue() == Library.getType(engineRef, result));
    // The Engine object itself, kept above rather than only its reference, is needed here to
    // create the wrapper.
    return (ShapeSegment)EngineObjectFactory.create(engine, VO_SHAPE_T.VO_ShapeSegment.getValue(), result);
  }
  
  /**
   * Returns the number of segments in the target as reported by GET_SEGMENT_COUNT.
   */
  public final int getSegmentCount(EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    ClearStartEndGetParameters params = new ClearStartEndGetParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    
    int result = Library.invokeIntInterfaceFunction(engineRef, ifaceRef, GET_SEGMENT_COUNT, (ParameterList)params);
    // -1 is the failure value; any other result is returned as the count.
    if (result == -1)
    {
      Library.getError(engineRef);
    }
    return result; 
  }
  
  /**
   * Returns the number of strokes in the target; as with the segment count, -1 signals failure.
   */
  public final int getStrokeCount(EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    ClearStartEndGetParameters params = new ClearStartEndGetParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    
    int result = Library.invokeIntInterfaceFunction(engineRef, ifaceRef, GET_STROKE_COUNT, (ParameterList)params);
    if (result == -1)
    {
      Library.getError(engineRef);
    }
    return result;
  }
  
  /**
   * Returns the x coordinates of the stroke at index by calling GET_STROKE_AT twice: once to learn
   * the point count, once to fill a buffer of that size.
   */
  public final float[] getStrokeXAt(EngineObject target, int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    GetStrokeAtParameters params = new GetStrokeAtParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    params.index.set(index);
    
    // pointCount in the parameter block is a pointer; it is aimed at this UInt32, which receives
    // the count from the native side.
    UInt32 pointCount = new UInt32();
    params.pointCount.set(pointCount);
    
    // On this first call x and y are not yet set, so only the point count is requested.
    boolean success = Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, GET_STROKE_AT, (ParameterList)params);
    if (!success)
    {
      Library.getError(engineRef);
    }
    // The unsigned count is narrowed to int for array sizing.
    int count = (int)pointCount.get();
    
    // Only x is wanted, so the buffer has one slot per point and a 4-byte stride packs the values
    // back to back; 5 points fill 5 slots.
    Float32 coords[] = Float32.newArray(count);
    params.x.set(coords[0]);
    params.xByteStride.set(4L);
    
    // The second call reuses the same parameter block, now with x pointing at the buffer, and
    // writes the coordinates into it.
    success = Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, GET_STROKE_AT, (ParameterList)params);
    if (!success)
    {
      Library.getError(engineRef);
    }
    // Values are copied out of the native Float32 buffer into a plain Java array.
    float[] result = new float[coords.length]; 
    for (int i=0; i<coords.length; ++i)
    {
      result[i] = coords[i].get();
    }
    return result;
  }
  
  /**
   * Returns the stroke's points as one interleaved array x0, y0, x1, y1; a 5-point stroke yields
   * 10 floats.
   */
  public final float[] getStrokeXYAt(EngineObject target, int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    GetStrokeAtParameters params = new GetStrokeAtParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    params.index.set(index);
    
    UInt32 pointCount = new UInt32();
    params.pointCount.set(pointCount);
    
    boolean success = Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, GET_STROKE_AT, (ParameterList)params);
    if (!success)
    {
      Library.getError(engineRef);
    }
    int count = (int)pointCount.get();
    
    // x and y share one buffer of twice the count, x at slot 0 and y at slot 1, each with an
    // 8-byte stride as in addStroke.
    Float32 coords[] = Float32.newArray(count*2);
    params.x.set(coords[0]);
    params.xByteStride.set(8L);
    params.y.set(coords[1]);
    params.yByteStride.set(8L);
    
    success = Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, GET_STROKE_AT, (ParameterList)params);
    if (!success)
    {
      Library.getError(engineRef);
    }
    float[] result = new float[coords.length]; 
    for (int i=0; i<coords.length; ++i)
    {
      result[i] = coords[i].get();
    }
    return result;
  }
  
  /**
   * Returns the y coordinates of the stroke at index, using the same two-call sequence as
   * getStrokeXAt.
   */
  public final float[] getStrokeYAt(EngineObject target, int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    GetStrokeAtParameters params = new GetStrokeAtParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    params.index.set(index);
    
    UInt32 pointCount = new UInt32();
    params.pointCount.set(pointCount);
    
    boolean success = Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, GET_STROKE_AT, (ParameterList)params);
    if (!success)
    {
      Library.getError(engineRef);
    }
    int count = (int)pointCount.get();
    
    Float32 coords[] = Float32.newArray(count);
    // Only y is set for the second call, packed with a 4-byte stride, so x stays unset.
    params.y.set(coords[0]);
    params.yByteStride.set(4L);
    
    success = Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, GET_STROKE_AT, (ParameterList)params);
    if (!success)
    {
      Library.getError(engineRef);
    }
    float[] result = new float[coords.length]; 
    for (int i=0; i<coords.length; ++i)
    {
      result[i] = coords[i].get();
    }
    return result;
  }
  
  /**
   * Inserts an existing segment object into the target at index; as in addPrimitive, both objects
   * pass Library.checkEngine first.
   */
  public final void insertSegmentAt(EngineObject target, EngineObject segment, int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (segment == null)
    {
      throw new NullPointerException("invalid segment: null is not allowed");
    }
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    Library.checkEngine(target, segment);
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long segmentRef = segment.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    InsertSegmentAtParameters params = new InsertSegmentAtParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    params.segment.set(segmentRef);
    params.index.set(index);
    
    if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, INSERT_SEGMENT_AT, (ParameterList)params))
    {
      Library.getError(engineRef);
    }
  }
  
  /**
   * Removes the segment at index from the target; only negative indexes are rejected before the
   * native call.
   */
  public final void removeSegmentAt(EngineObject target, int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    RemoveSegmentAtParameters params = new RemoveSegmentAtParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    params.index.set(index);
    
    if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, REMOVE_SEGMENT_AT, (ParameterList)params))
    {
      Library.getError(engineRef);
    }
  }
  
  /**
   * Sets the coordinate resolution of the target, which must be a finite value greater than zero.
   */
  public final void setCoordinateResolution(EngineObject target, float resolution)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // NaN is tested first because NaN <= 0 is false, so the final check alone would let it
    // through.
    if (Float.isNaN(resolution))
    {
      throw new IllegalArgumentException("invalid resolution: NaN is not allowed");
    }
    // Positive infinity would also pass the <= 0 check, hence this separate test.
    if (Float.isInfinite(resolution))
    {
      throw new IllegalArgumentException("invalid resolution: infinitely large magnitude is not allowed");
    }
    if (resolution <= 0)
    {
      throw new IllegalArgumentException("invalid resolution: must be > 0");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    SetCoordinateResolutionParameters params = new SetCoordinateResolutionParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    params.resolution.set(resolution);
    
    if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, SET_COORDINATE_RESOLUTION, (ParameterList)params))
    {
      Library.getError(engineRef);
    }
  }
  
  /**
   * Runs START_SEGMENT on the target with only the engine and target references.
   */
  public final void startSegment(EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    
    long ifaceRef = Library.getInterface(engineRef, targetRef, IFACE);

    ClearStartEndGetParameters params = new ClearStartEndGetParameters();
    
    /* input */
    params.engine.set(engineRef);
    params.target.set(targetRef);
    
    if (!Library.invokeBooleanInterfaceFunction(engineRef, ifaceRef, START_SEGMENT, (ParameterList)params))
    {
      Library.getError(engineRef);
    }
  }

	/**
	 * Parameter block shared by deleteComponentAt and undeleteComponentAt: engine and target
	 * references plus an index.
	 */
	private static class DeleteUnDeleteComponentAtParameters extends ParameterList {

		private DeleteUnDeleteComponentAtParameters() {
		}

		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
		final ParameterList.UInt32 index = new ParameterList.UInt32(this);
	}

	/**
	 * Parameter block for commitResult: a pointer to the first of count ink-range structs.
	 */
	private static class CommitResultParameters extends ParameterList {

		private CommitResultParameters() {
		}

		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
		final ParameterList.Pointer ranges = new ParameterList.Pointer(this);
		final ParameterList.UInt32 count = new ParameterList.UInt32(this);
	}

	/**
	 * Runs DELETE_COMPONENT_AT on the target for a non-negative index.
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

		long intf = Library.getInterface(engineReference, targetReference, IFACE);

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
	 * Same as deleteComponentAt but runs UNDELETE_COMPONENT_AT, with the same parameter block.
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

		long intf = Library.getInterface(engineReference, targetReference, IFACE);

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
	 * Commits a result for the target over the given ink ranges, converting each ShapeInkRange
	 * into a native struct.
	 */
	public final void commitResult(EngineObject target, ShapeInkRange[] ranges) throws Throwable {
		
		if (target == null) {
			
			throw new NullPointerException("invalid target: null is not allowed");
		}

		// declare and initialize common variables

		long engineReference = target.getEngine().getNativeReference();

		long targetReference = target.getNativeReference();

		long intf = Library.getInterface(engineReference, targetReference, IFACE);

		CommitResultParameters parameters = new CommitResultParameters();

		//------------
		
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);

		//------------
		
		if(ranges == null) {
		
			// A null ranges array is sent as a null pointer with count 0.
			parameters.ranges.set(null);
			
			parameters.count.set(0);
		}
		else {
		
			// Each range's stroke, first point and last point are copied into a native
			// voShapeInkRange struct at the same position.
			voShapeInkRange[] structRanges = voShapeInkRange.newArray(ranges.length);
			
			for(int i = 0; i < ranges.length; ++i) {
				
				structRanges[i].stroke.set(ranges[i].getStroke());
				structRanges[i].firstPoint.set(ranges[i].getFirstPoint());
				structRanges[i].lastPoint.set(ranges[i].getLastPoint());
			}
			
			// The native side gets the first struct and the array length; 3 ranges send a count of
			// 3.
			parameters.ranges.set(structRanges[0]);
			
			parameters.count.set(structRanges.length);
		}

		// As elsewhere, a false result is reported through Library.getError.
		if(!Library.invokeBooleanInterfaceFunction(
				engineReference, intf, COMMIT_RESULT, parameters)) {
		
			Library.getError(engineReference);
		}
	}
}
