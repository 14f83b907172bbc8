/*
 * Wraps a native line primitive defined by two endpoints. create and setData copy the x and y of
 * p1 and p2 from a ShapeLineData into a new voShapeLineData struct. create passes that struct to
 * Library.createObject to allocate the engine object, while setData sends it to the shared invoker
 * for this existing line. getData returns a new ShapeLineData built from the struct the invoker
 * reads back.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.shape.IShapeLineInvoker;
import com.zensatro.myscript.internal.shape.VO_SHAPE_T;
import com.zensatro.myscript.internal.shape.voShapeLineData;

/** A shape that represents a line defined by two extremities. */
public final class ShapeLine extends ShapePrimitive
{
  
  /** Constructs a primitive of type line using the provided parent engine and line data. */
  public static final ShapeLine create(Engine parent, ShapeLineData data)
  {
    if (parent == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");
    if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");
    // A fresh struct is built per call, so no state from an earlier line is carried over.
    voShapeLineData lineData = new voShapeLineData();
    // ShapeLineData never holds a null endpoint, because its constructors and setters reject null.
    ShapePointData p1Data = data.getP1();
    ShapePointData p2Data = data.getP2();
    lineData.p1.x.set(p1Data.getX());
    lineData.p1.y.set(p1Data.getY());
    lineData.p2.x.set(p2Data.getX());
    lineData.p2.y.set(p2Data.getY());
    return new ShapeLine(parent, Library.createObject(parent.getNativeReference(),
                                                      VO_SHAPE_T.VO_ShapeLine.getValue(), new Pointer(lineData)));
  }
  
  /** Returns the line data. */
  public final ShapeLineData getData()
  {
    voShapeLineData lineData = iShapeLineInvoker.getData(this);
    // The result is a new object, so changing it does not affect the native line until it is
    // passed to setData.
    return new ShapeLineData(lineData.p1.x.get(), lineData.p1.y.get(), lineData.p2.x.get(), lineData.p2.y.get());
  }
  
  /** Sets the data of this line. */
  public final void setData(ShapeLineData data)
  {
    if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");
    // Mirrors create field by field, but it updates this line instead of creating one.
    voShapeLineData lineData = new voShapeLineData();
    ShapePointData p1Data = data.getP1();
    ShapePointData p2Data = data.getP2();
    lineData.p1.x.set(p1Data.getX());
    lineData.p1.y.set(p1Data.getY());
    lineData.p2.x.set(p2Data.getX());
    lineData.p2.y.set(p2Data.getY());
    iShapeLineInvoker.setData(this, lineData);
  }
  
  ShapeLine(Engine parent, long ref)
  {
    super(parent, ref);
  }
  
  /**
   * A single invoker is shared by all lines for their native calls.
   */
  private static final IShapeLineInvoker iShapeLineInvoker = new IShapeLineInvoker();
  
}
