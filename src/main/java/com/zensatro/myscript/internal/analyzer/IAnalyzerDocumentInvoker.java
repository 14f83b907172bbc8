/*
 * Wraps the native analyzer document interface for Java callers: each public method checks its
 * Java arguments, reads the native handles of the target and its engine, looks up the document
 * interface on the target, fills a parameter list and invokes one numbered function of that
 * interface. Stroke input is copied into one interleaved float buffer, x then y for each point,
 * before the call. Stroke output takes two calls to the same function: the first learns the point
 * count, the second fills a buffer sized from it. Failures come back as sentinel values (false,
 * -1, a negative confidence or a zero pointer), and each one leads to Library.getError with the
 * engine handle. The nested parameter classes hold the argument slots for each call shape, and the
 * constant indices choose which interface function runs.
 */
package com.zensatro.myscript.internal.analyzer;


import com.zensatro.myscript.analyzer.AnalyzerGroup;
import com.zensatro.myscript.analyzer.AnalyzerShape;
import com.zensatro.myscript.analyzer.AnalyzerTable;
import com.zensatro.myscript.analyzer.AnalyzerTextLine;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.UInt32;

/**
 * Holds no per-instance state; every method receives the target object explicitly, so one invoker
 * can serve any document object.
 */
public final class IAnalyzerDocumentInvoker
{
  
  /**
   * Adds one stroke read from two arrays that begin at the given offsets and advance by the given
   * strides. The strides step through the Java arrays in whole elements, and the points are then
   * repacked so the native call always sees an 8-byte stride.
   */
  public final void addStroke(final EngineObject target, final float[] x, int xOffset,
      final int xByteStride, final float[] y, int yOffset, final int yByteStride,
      final int pointCount)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (x == null)
    {
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    }
    if (y == null)
    {
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    }
    // Rejects zero and negative counts before any array checks, so the later (pointCount - 1)
    // arithmetic always works on at least one point.
    if (pointCount <= 0)
    {
      throw new IllegalArgumentException("invalid count: must be >= 0");
    }

    if (x.length < pointCount)
    {
      throw new IllegalArgumentException("invalid x: not enough elements");
    }
    if (y.length < pointCount)
    {
      throw new IllegalArgumentException("invalid y: not enough elements");
    }
    // The offset must index a real element; together with the combined check below, this keeps
    // every read inside the array.
    if (xOffset < 0 || xOffset >= x.length)
    {
      throw new IllegalArgumentException("invalid xOffset: out of range");
    }
    if (xByteStride <= 0)
    {
      throw new IllegalArgumentException("invalid xStride: out of range");
    }
    // The last point is read at xOffset + (pointCount - 1) * stride. For example, offset 1, stride
    // 2 and count 3 read x[1], x[3] and x[5], so x.length must be at least 6; a length of 5 fails
    // here because 5 >= 5.
    if ((pointCount - 1) * xByteStride + xOffset >= x.length)
    {
      throw new IllegalArgumentException(
          "invalid xOffset, xStride and count combination: out of range");
    }

    if (yOffset < 0 || yOffset >= y.length)
    {
      throw new IllegalArgumentException("invalid yOffset: out of range");
    }
    if (yByteStride <= 0)
    {
      throw new IllegalArgumentException("invalid yStride: out of range");
    }
    if ((pointCount - 1) * yByteStride + yOffset >= y.length)
    {
      throw new IllegalArgumentException(
          "invalid yOffset, yStride and count combination: out of range");
    }

    // Get the engine and the target object handles

    final long engine_ = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine_, target_, IFACE);

    // Holds the engine handle, target handle, both buffer pointers, both strides and the count,
    // all set below before the call.
    final IAnalyzerDocumentInvoker.AddStrokeParameters parameters = new IAnalyzerDocumentInvoker.AddStrokeParameters();

    // Two slots per point: x values go to even positions and y values to odd ones, so both series
    // share one buffer.
    final Float32[] buffer = Float32.newArray(pointCount * 2);

    int i = 0;
    // The offset parameters double as read cursors here and move forward by one stride per point;
    // this works because they are not declared final in this overload.
    for (int j = 0; j < pointCount; ++j)
    {
      buffer[i++].set(x[xOffset]);
      buffer[i++].set(y[yOffset]);
      xOffset += xByteStride;
      yOffset += yByteStride;
    }

    parameters.engine.set(engine_);
    parameters.target.set(target_);
    // x starts at the first slot and y at the second. Each series skips the other's value, so it
    // advances two 32-bit floats, 8 bytes, per point.
    parameters.x.set(buffer[0]);
    parameters.xByteStride.set(8L);
    parameters.y.set(buffer[1]);
    parameters.yByteStride.set(8L);
    parameters.pointCount.set(pointCount);

    // The native function reports failure by returning false; the engine is then asked for its
    // error.
    if (!Library.invokeBooleanInterfaceFunction(engine_, iface, ADD_STROKE, parameters))
    {
      Library.getError(engine_);
    }
  }

  /**
   * Adds one stroke read from consecutive elements of each array, starting at the given offsets,
   * with no stride.
   */
  public final void addStroke(final EngineObject target, final float[] x, final int xOffset,
      final float[] y, final int yOffset, final int pointCount)
  {

    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (x == null)
    {
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    }
    if (y == null)
    {
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    }
    if (pointCount <= 0)
    {
      throw new IllegalArgumentException("invalid count: must be >= 0");
    }
    if (x.length < pointCount)
    {
      throw new IllegalArgumentException("invalid x: not enough elements");
    }
    if (y.length < pointCount)
    {
      throw new IllegalArgumentException("invalid y: not enough elements");
    }

    if (xOffset < 0 || xOffset >= x.length)
    {
      throw new IllegalArgumentException("invalid xOffset: out of range");
    }
    if (yOffset < 0 || yOffset >= y.length)
    {
      throw new IllegalArgumentException("invalid yOffset: out of range");
    }

    // Offset plus count may equal the length but not exceed it. For example, offset 2 and count 3
    // read indices 2, 3 and 4, so an array of length 5 passes and one of length 4 fails.
    if (xOffset + pointCount > x.length || yOffset + pointCount > y.length)
    {
      throw new IllegalArgumentException("invalid count: out of range");
    }

    // Get the engine and the target object handles

    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine, target_, IFACE);

    final IAnalyzerDocumentInvoker.AddStrokeParameters parameters = new IAnalyzerDocumentInvoker.AddStrokeParameters();

    final Float32[] buffer = Float32.newArray(pointCount * 2);

    int i = 0;
    for (int j = 0; j < pointCount; ++j)
    {
      // j + xOffset walks the contiguous run that the check above proved lies inside the array.
      buffer[i++].set(x[j + xOffset]);
      buffer[i++].set(y[j + yOffset]);
    }

    parameters.engine.set(engine);
    parameters.target.set(target_);
    parameters.x.set(buffer[0]);
    parameters.xByteStride.set(8L);
    parameters.y.set(buffer[1]);
    parameters.yByteStride.set(8L);
    parameters.pointCount.set(pointCount);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_STROKE, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Adds one stroke that uses every element of both arrays; the two arrays pair up index by index.
   */
  public final void addStroke(final EngineObject target, final float[] x, final float[] y)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (x == null)
    {
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    }
    if (y == null)
    {
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    }
    // The point count is taken from x alone, so y must match it or the loop would read past y or
    // leave some of its points unread.
    if (x.length != y.length)
    {
      throw new IllegalArgumentException(
          "invalid x and y coordinate arrays: must have the same length");
    }

    // Get the engine and the target object handles

    final long engine_ = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine_, target_, IFACE);

    final IAnalyzerDocumentInvoker.AddStrokeParameters parameters = new IAnalyzerDocumentInvoker.AddStrokeParameters();

    final int pointCount = x.length;
    final Float32[] buffer = Float32.newArray(pointCount * 2);
    int i = 0;
    for (int j = 0; j < pointCount; ++j)
    {
      buffer[i++].set(x[j]);
      buffer[i++].set(y[j]);
    }

    parameters.engine.set(engine_);
    parameters.target.set(target_);
    parameters.x.set(buffer[0]);
    parameters.xByteStride.set(8L);
    parameters.y.set(buffer[1]);
    parameters.yByteStride.set(8L);
    parameters.pointCount.set(pointCount);

    if (!Library.invokeBooleanInterfaceFunction(engine_, iface, ADD_STROKE, parameters))
    {
      Library.getError(engine_);
    }
  }

  /**
   * Adds one stroke taken from a stroke object, point by point, through its getX and getY
   * accessors. The stroke supplies its own count, so no length or offset checks apply.
   */
  public final void addStroke(final EngineObject target, final IFloatStroke stroke)
  {
    final long engine_;
    final long target_;
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (stroke == null)
    {
      throw new NullPointerException("invalid stroke: null is not allowed");
    }

    engine_ = target.getEngine().getNativeReference();
    target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine_, target_, IFACE);

    final IAnalyzerDocumentInvoker.AddStrokeParameters parameters = new IAnalyzerDocumentInvoker.AddStrokeParameters();

    // The count is read once and fixes the buffer size; the loop then calls getX and getY with
    // indices 0 to pointCount - 1.
    final int pointCount = stroke.getPointCount();
    final Float32[] buffer = Float32.newArray(pointCount * 2);
    int i = 0;
    for (int j = 0; j < pointCount; ++j)
    {
      buffer[i++].set(stroke.getX(j));
      buffer[i++].set(stroke.getY(j));
    }

    parameters.engine.set(engine_);
    parameters.target.set(target_);
    parameters.x.set(buffer[0]);
    parameters.xByteStride.set(8L);
    parameters.y.set(buffer[1]);
    parameters.yByteStride.set(8L);
    parameters.pointCount.set(pointCount);

    if (!Library.invokeBooleanInterfaceFunction(engine_, iface, ADD_STROKE, parameters))
    {
      Library.getError(engine_);
    }
  }

  /**
   * Clears the target document through the interface function at index CLEAR; false from native
   * leads to the engine error lookup.
   */
  public final void clear(final EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    // Get the engine and the target object handles

    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine, target_, IFACE);

    // The same two-slot parameter shape serves clear and every count getter, since those calls
    // take only the engine and target handles.
    final IAnalyzerDocumentInvoker.ClearGetParameters parameters = new IAnalyzerDocumentInvoker.ClearGetParameters();

    parameters.engine.set(engine);
    parameters.target.set(target_);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, CLEAR, parameters))
    {
      Library.getError(engine);
    }
  }

  /**
   * Returns the group at index, wrapped as a Java engine object bound to the same engine as the
   * target.
   */
  public final AnalyzerGroup getGroupAt(final EngineObject target, final int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // Only the lower bound is checked here. The index travels as an unsigned 32-bit value, and any
    // upper-bound failure comes back as a zero pointer.
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }

    // Get the engine and the target object handles

    final Engine engine = target.getEngine();
    final long engine_ = engine.getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine_, target_, IFACE);

    final IAnalyzerDocumentInvoker.GetAtParameters parameters = new IAnalyzerDocumentInvoker.GetAtParameters();

    parameters.engine.set(engine_);
    parameters.target.set(target_);
    parameters.index.set(index);

    final long iobject_ = Library.invokePointerInterfaceFunction(engine_, iface, GET_GROUP_AT,
        parameters);
    // A zero pointer is the native failure signal for this getter.
    if (iobject_ == 0)
    {
      Library.getError(engine_);
    }

    // Checks, when assertions are enabled, that native returned an object of the group type before
    // the cast below relies on it.
    assert VO_ANALYZER_T.VO_AnalyzerGroup.getValue() == Library.getType(engine_, iobject_);

    // The factory receives the expected type value and the raw pointer; the cast holds as long as
    // the factory maps that type to AnalyzerGroup.
    return (AnalyzerGroup) EngineObjectFactory.create(engine, VO_ANALYZER_T.VO_AnalyzerGroup.getValue(),
        iobject_);
  }

  /**
   * Returns how many groups the document holds.
   */
  public final int getGroupCount(final EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    // Get the engine and the target object handles

    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine, target_, IFACE);

    final IAnalyzerDocumentInvoker.ClearGetParameters parameters = new IAnalyzerDocumentInvoker.ClearGetParameters();

    parameters.engine.set(engine);
    parameters.target.set(target_);

    final int count = Library.invokeIntInterfaceFunction(engine, iface, GET_GROUP_COUNT, parameters);
    // -1 is the native failure signal, so a real count is always zero or more.
    if (count == -1)
    {
      Library.getError(engine);
    }

    return count;
  }

  /**
   * Returns the shape at index; it works the same way as getGroupAt but uses the shape function
   * and type.
   */
  public final AnalyzerShape getShapeAt(final EngineObject target, final int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }

    // Get the engine and the target object handles

    final Engine engine = target.getEngine();
    final long engine_ = engine.getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine_, target_, IFACE);

    final IAnalyzerDocumentInvoker.GetAtParameters parameters = new IAnalyzerDocumentInvoker.GetAtParameters();

    parameters.engine.set(engine_);
    parameters.target.set(target_);
    parameters.index.set(index);

    final long iobject_ = Library.invokePointerInterfaceFunction(engine_, iface, GET_SHAPE_AT,
        parameters);
    if (iobject_ == 0)
    {
      Library.getError(engine_);
    }

    assert VO_ANALYZER_T.VO_AnalyzerShape.getValue() == Library.getType(engine_, iobject_);

    return (AnalyzerShape) EngineObjectFactory.create(engine, VO_ANALYZER_T.VO_AnalyzerShape
        .getValue(), iobject_);
  }

  /**
   * Returns how many shapes the document holds; -1 from native triggers the error lookup.
   */
  public final int getShapeCount(final EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    // Get the engine and the target object handles

    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine, target_, IFACE);

    final IAnalyzerDocumentInvoker.ClearGetParameters parameters = new IAnalyzerDocumentInvoker.ClearGetParameters();

    parameters.engine.set(engine);
    parameters.target.set(target_);

    final int count = Library.invokeIntInterfaceFunction(engine, iface, GET_SHAPE_COUNT, parameters);
    if (count == -1)
    {
      Library.getError(engine);
    }

    return count;
  }

  /**
   * Returns the recognition confidence of the stroke at strokeIndex.
   */
  public final float getStrokeConfidenceAt(final EngineObject target, final int strokeIndex)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (strokeIndex < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }

    // Get the engine and the target object handles

    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine, target_, IFACE);

    final IAnalyzerDocumentInvoker.GetAtParameters parameters = new IAnalyzerDocumentInvoker.GetAtParameters();

    parameters.engine.set(engine);
    parameters.target.set(target_);
    parameters.index.set(strokeIndex);

    final float confidence = Library.invokeFloatInterfaceFunction(engine, iface,
        GET_STROKE_CONFIDENCE_AT, parameters);
    // Any negative value means failure, so valid confidences are zero or more.
    if (confidence < 0)
    {
      Library.getError(engine);
    }

    return confidence;
  }

  /**
   * Returns how many strokes the document holds; this count bounds the strokeIndex accepted by the
   * stroke getters.
   */
  public final int getStrokeCount(final EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    // Get the engine and the target object handles

    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine, target_, IFACE);

    final IAnalyzerDocumentInvoker.ClearGetParameters parameters = new IAnalyzerDocumentInvoker.ClearGetParameters();

    parameters.engine.set(engine);
    parameters.target.set(target_);

    final int count = Library.invokeIntInterfaceFunction(engine, iface, GET_STROKE_COUNT, parameters);
    if (count == -1)
    {
      Library.getError(engine);
    }

    return count;
  }

  /**
   * Returns the type code of the stroke at strokeIndex as a plain int.
   */
  public final int getStrokeTypeAt(final EngineObject target, final int strokeIndex)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (strokeIndex < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }

    // Get the engine and the target object handles

    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine, target_, IFACE);

    final IAnalyzerDocumentInvoker.GetAtParameters parameters = new IAnalyzerDocumentInvoker.GetAtParameters();

    parameters.engine.set(engine);
    parameters.target.set(target_);
    parameters.index.set(strokeIndex);

    final int strokeType = Library.invokeIntInterfaceFunction(engine, iface, GET_STROKE_TYPE_AT,
        parameters);
    // -1 is reserved as the failure signal, so it is never a valid type code.
    if (strokeType == -1)
    {
      Library.getError(engine);
    }

    return strokeType;
  }

  /**
   * Returns only the x coordinates of one stroke, using two calls to the same native function.
   */
  public final float[] getStrokeXAt(final EngineObject target, final int strokeIndex)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (strokeIndex < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }

    // Get the engine and the target object handles

    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine, target_, IFACE);

    final IAnalyzerDocumentInvoker.GetStrokeAtParameters parameters = new IAnalyzerDocumentInvoker.GetStrokeAtParameters();

    parameters.engine.set(engine);
    parameters.target.set(target_);
    parameters.index.set(strokeIndex);

    // The native side writes the point count into this UInt32 through the pointer slot set on the
    // next line.
    final UInt32 outPointCount = new UInt32();
    parameters.pointCount.set(outPointCount);

    // First call: the x and y slots are still unset, so this call only reports the point count.
    final boolean res = Library.invokeBooleanInterfaceFunction(engine, iface, GET_STROKE_AT,
        parameters);
    if (!res)
    {
      Library.getError(engine);
    }

    // The unsigned count is narrowed to int to size the Java buffer.
    final int pointCount = (int) outPointCount.get();
    final Float32[] x = Float32.newArray(pointCount);

    // Second call: a single series packed tightly, so the stride is one 32-bit float, 4 bytes; y
    // stays unset and is not requested.
    parameters.x.set(x[0]);
    parameters.xByteStride.set(4L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_STROKE_AT, parameters))
    {
      Library.getError(engine);
    }

    // Copies the native-filled Float32 slots into a plain Java array of the same length.
    float[] xCoordinates = new float[x.length];
    for (int i = 0; i < x.length; ++i)
      xCoordinates[i] = x[i].get();

    return xCoordinates;
  }

  /**
   * Returns both coordinates of one stroke interleaved, x0, y0, x1, y1 and so on, in an array
   * twice the point count long.
   */
  public final float[] getStrokeXYAt(final EngineObject target, final int strokeIndex)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (strokeIndex < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }

    // Get the engine and the target object handles

    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine, target_, IFACE);

    final IAnalyzerDocumentInvoker.GetStrokeAtParameters parameters = new IAnalyzerDocumentInvoker.GetStrokeAtParameters();

    parameters.engine.set(engine);
    parameters.target.set(target_);
    parameters.index.set(strokeIndex);

    final UInt32 outPointCount = new UInt32();
    parameters.pointCount.set(outPointCount);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, iface, GET_STROKE_AT,
        parameters);
    if (!res)
    {
      Library.getError(engine);
    }

    final int pointCount = (int) outPointCount.get();
    // For example, 3 points give 6 slots: x lands at 0, 2 and 4 and y at 1, 3 and 5, which is why
    // both strides are 8 bytes.
    final Float32[] xy = Float32.newArray(pointCount * 2);

    parameters.x.set(xy[0]);
    parameters.xByteStride.set(8L);
    parameters.y.set(xy[1]);
    parameters.yByteStride.set(8L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_STROKE_AT, parameters))
    {
      Library.getError(engine);
    }

    float[] xyCoordinates = new float[xy.length];
    for (int i = 0; i < xy.length; ++i)
      xyCoordinates[i] = xy[i].get();

    return xyCoordinates;
  }

  /**
   * Returns only the y coordinates of one stroke; it mirrors getStrokeXAt with the y slot and a
   * 4-byte stride.
   */
  public final float[] getStrokeYAt(final EngineObject target, final int strokeIndex)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (strokeIndex < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }

    // Get the engine and the target object handles

    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine, target_, IFACE);

    final IAnalyzerDocumentInvoker.GetStrokeAtParameters parameters = new IAnalyzerDocumentInvoker.GetStrokeAtParameters();

    parameters.engine.set(engine);
    parameters.target.set(target_);
    parameters.index.set(strokeIndex);

    final UInt32 outPointCount = new UInt32();
    parameters.pointCount.set(outPointCount);

    final boolean res = Library.invokeBooleanInterfaceFunction(engine, iface, GET_STROKE_AT,
        parameters);
    if (!res)
    {
      Library.getError(engine);
    }

    final int pointCount = (int) outPointCount.get();
    final Float32[] y = Float32.newArray(pointCount);

    // Only y is set for the second call, so x is left unrequested.
    parameters.y.set(y[0]);
    parameters.yByteStride.set(4L);

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_STROKE_AT, parameters))
    {
      Library.getError(engine);
    }

    float[] yCoordinates = new float[y.length];
    for (int i = 0; i < y.length; ++i)
      yCoordinates[i] = y[i].get();

    return yCoordinates;
  }

  /**
   * Returns the table at index; it works the same way as getGroupAt but uses the table function
   * and type.
   */
  public final AnalyzerTable getTableAt(final EngineObject target, final int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }

    // Get the engine and the target object handles

    final Engine engine = target.getEngine();
    final long engine_ = engine.getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine_, target_, IFACE);

    final IAnalyzerDocumentInvoker.GetAtParameters parameters = new IAnalyzerDocumentInvoker.GetAtParameters();

    parameters.engine.set(engine_);
    parameters.target.set(target_);
    parameters.index.set(index);

    final long iobject_ = Library.invokePointerInterfaceFunction(engine_, iface, GET_TABLE_AT,
        parameters);
    if (iobject_ == 0)
    {
      Library.getError(engine_);
    }

    assert VO_ANALYZER_T.VO_AnalyzerTable.getValue() == Library.getType(engine_, iobject_);

    return (AnalyzerTable) EngineObjectFactory.create(engine, VO_ANALYZER_T.VO_AnalyzerTable
        .getValue(), iobject_);
  }

  /**
   * Returns how many tables the document holds; -1 from native triggers the error lookup.
   */
  public final int getTableCount(final EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    // Get the engine and the target object handles

    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine, target_, IFACE);

    final IAnalyzerDocumentInvoker.ClearGetParameters parameters = new IAnalyzerDocumentInvoker.ClearGetParameters();

    parameters.engine.set(engine);
    parameters.target.set(target_);

    final int count = Library.invokeIntInterfaceFunction(engine, iface, GET_TABLE_COUNT, parameters);
    if (count == -1)
    {
      Library.getError(engine);
    }

    return count;
  }

  /**
   * Returns the text line at index; it works the same way as getGroupAt but uses the text line
   * function and type.
   */
  public final AnalyzerTextLine getTextLineAt(final EngineObject target, final int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }

    // Get the engine and the target object handles

    final Engine engine = target.getEngine();
    final long engine_ = engine.getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine_, target_, IFACE);

    final IAnalyzerDocumentInvoker.GetAtParameters parameters = new IAnalyzerDocumentInvoker.GetAtParameters();

    parameters.engine.set(engine_);
    parameters.target.set(target_);
    parameters.index.set(index);

    final long iobject_ = Library.invokePointerInterfaceFunction(engine_, iface, GET_TEXT_LINE_AT,
        parameters);
    if (iobject_ == 0)
    {
      Library.getError(engine_);
    }

    assert VO_ANALYZER_T.VO_AnalyzerTextLine.getValue() == Library.getType(engine_, iobject_);

    return (AnalyzerTextLine) EngineObjectFactory.create(engine, VO_ANALYZER_T.VO_AnalyzerTextLine
        .getValue(), iobject_);
  }

  /**
   * Returns how many text lines the document holds; -1 from native triggers the error lookup.
   */
  public final int getTextLineCount(final EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    // Get the engine and the target object handles

    final long engine = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine, target_, IFACE);

    final IAnalyzerDocumentInvoker.ClearGetParameters parameters = new IAnalyzerDocumentInvoker.ClearGetParameters();

    parameters.engine.set(engine);
    parameters.target.set(target_);

    final int count = Library.invokeIntInterfaceFunction(engine, iface, GET_TEXT_LINE_COUNT,
        parameters);
    if (count == -1)
    {
      Library.getError(engine);
    }

    return count;
  }

  /**
   * Sets the document's coordinate resolution after ensuring the value is a finite, strictly
   * positive float.
   */
  public final void setCoordinateResolution(final EngineObject target, final float resolution)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // NaN must be caught first: NaN <= 0 is false, so the positive check below would let it
    // through.
    if (Float.isNaN(resolution))
    {
      throw new IllegalArgumentException("invalid resolution: NaN is not allowed");
    }
    // Positive infinity also passes resolution <= 0, so it needs its own check.
    if (Float.isInfinite(resolution))
    {
      throw new IllegalArgumentException(
          "invalid resolution: infinitely large magnitude is not allowed");
    }
    if (resolution <= 0)
    {
      throw new IllegalArgumentException("invalid resolution: must be > 0");
    }

    // Get the engine and the target object handles

    final long engine_ = target.getEngine().getNativeReference();
    final long target_ = target.getNativeReference();

    final long iface = Library.getInterface(engine_, target_, IFACE);

    final IAnalyzerDocumentInvoker.SetCoordinateResolutionParameters parameters = new IAnalyzerDocumentInvoker.SetCoordinateResolutionParameters();

    parameters.engine.set(engine_);
    parameters.target.set(target_);
    parameters.resolution.set(resolution);

    if (!Library.invokeBooleanInterfaceFunction(engine_, iface, SET_COORDINATE_RESOLUTION,
        parameters))
    {
      Library.getError(engine_);
    }
  }

  /**
   * The interface id used to look up the document interface on each target before every call.
   */
  private static final int IFACE = VO_ANALYZER_I.VO_IAnalyzerDocument.getValue();

  /**
   * The constants below are the function indices within that interface; each public method passes
   * one of them to the Library invoke call.
   */
  private static final int CLEAR = 0;

  private static final int ADD_STROKE = 1;

  private static final int GET_STROKE_COUNT = 2;

  /**
   * Shared by getStrokeXAt, getStrokeXYAt and getStrokeYAt, which differ only in which coordinate
   * slots and strides they set.
   */
  private static final int GET_STROKE_AT = 3;

  private static final int GET_STROKE_TYPE_AT = 4;

  private static final int GET_STROKE_CONFIDENCE_AT = 5;

  private static final int GET_TEXT_LINE_COUNT = 6;

  private static final int GET_TEXT_LINE_AT = 7;

  private static final int GET_TABLE_COUNT = 8;

  private static final int GET_TABLE_AT = 9;

  private static final int GET_SHAPE_COUNT = 10;

  private static final int GET_SHAPE_AT = 11;

  private static final int GET_GROUP_COUNT = 12;

  private static final int GET_GROUP_AT = 13;

  private static final int SET_COORDINATE_RESOLUTION = 14;

  /**
   * Argument slots for adding a stroke. Fields initialize in declaration order, each registering
   * with this list, so reordering them changes the order in which the arguments are laid out.
   */
  static final class AddStrokeParameters extends ParameterList
  {

    public AddStrokeParameters()
    {
      super();
    }

    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

    /**
     * Points at the first x slot of the interleaved buffer built by addStroke.
     */
    final ParameterList.Pointer x = new ParameterList.Pointer(this);

    /**
     * Carries the byte distance between consecutive x values as a pointer-sized number; addStroke
     * always sets it to 8.
     */
    final ParameterList.OpaquePointer xByteStride = new ParameterList.OpaquePointer(this);

    final ParameterList.Pointer y = new ParameterList.Pointer(this);

    final ParameterList.OpaquePointer yByteStride = new ParameterList.OpaquePointer(this);

    /**
     * The number of points in the stroke, passed as an unsigned 32-bit value.
     */
    final ParameterList.UInt32 pointCount = new ParameterList.UInt32(this);

  }

  /**
   * Argument slots for calls that need only the engine and target handles: clear and the four
   * count getters.
   */
  static final class ClearGetParameters extends ParameterList
  {

    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

  }

  /**
   * Argument slots for index-based getters; the index is unsigned, which is why callers reject
   * negative ints first.
   */
  static final class GetAtParameters extends ParameterList
  {

    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

    final ParameterList.UInt32 index = new ParameterList.UInt32(this);

  }

  /**
   * Argument slots for reading a stroke back. x, y and their strides stay unset on the first call
   * and are filled in for the second.
   */
  static final class GetStrokeAtParameters extends ParameterList
  {

    public GetStrokeAtParameters()
    {
      super();
    }

    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

    final ParameterList.UInt32 index = new ParameterList.UInt32(this);

    final ParameterList.Pointer x = new ParameterList.Pointer(this);

    final ParameterList.OpaquePointer xByteStride = new ParameterList.OpaquePointer(this);

    final ParameterList.Pointer y = new ParameterList.Pointer(this);

    final ParameterList.OpaquePointer yByteStride = new ParameterList.OpaquePointer(this);

    /**
     * A pointer to an output UInt32 through which the native side reports the stroke's point
     * count.
     */
    final ParameterList.Pointer pointCount = new ParameterList.Pointer(this);

  }

  /**
   * Argument slots for setting the coordinate resolution.
   */
  static final class SetCoordinateResolutionParameters extends ParameterList
  {

    public SetCoordinateResolutionParameters()
    {
      super();
    }

    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

    /**
     * The resolution passed as a 32-bit float, already checked to be finite and positive.
     */
    final ParameterList.Float32 resolution = new ParameterList.Float32(this);

  }

}
