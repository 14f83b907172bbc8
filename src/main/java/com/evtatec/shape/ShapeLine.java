/*
 * Wraps a native line primitive. create and setData copy the two endpoints of a ShapeLineData into
 * a voShapeLineData; create hands it to Library.createObject with the line type value, while
 * setData sends it through one invoker shared by all instances. getData reads that structure back
 * from the native side and returns a new ShapeLineData. The caller's data object is only read and
 * is not kept.
 */
package com.evtatec.shape;

import com.evtatec.engine.Engine;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.Pointer;
import com.evtatec.internal.shape.IShapeLineInvoker;
import com.evtatec.internal.shape.VO_SHAPE_T;
import com.evtatec.internal.shape.voShapeLineData;

public final class ShapeLine extends ShapePrimitive {

  ////////////////////////////////////////////////////////////////
  // Public class methods
  ////////////////////////////////////////////////////////////////

  public static final ShapeLine create(final Engine engine, final ShapeLineData data) {
    if (engine == null) {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    if (data == null) {
      throw new NullPointerException("invalid data: null is not allowed");
    }
    // Endpoint p1 fills dataRef.p1 and p2 fills dataRef.p2, keeping the order that getData reads
    // back.
    final voShapeLineData dataRef = new voShapeLineData();
    final ShapePointData p1 = data.getP1();
    final ShapePointData p2 = data.getP2();
    dataRef.p1.x.set(p1.getX());
    dataRef.p1.y.set(p1.getY());
    dataRef.p2.x.set(p2.getX());
    dataRef.p2.y.set(p2.getY());
    return new ShapeLine(engine, Library.createObject(engine.getNativeReference(), VO_SHAPE_T.VO_ShapeLine.getValue(), new Pointer(dataRef)));
  }

  ////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////

  ShapeLine(final Engine engine, final long nativeReference) {
    // Package-private: wraps a handle that already exists, such as the one create obtains.
    super(engine, nativeReference);
  }

  ////////////////////////////////////////////////////////////////
  // Public methods
  ////////////////////////////////////////////////////////////////

  public final ShapeLineData getData() {
    final voShapeLineData data = iShapeLineInvoker.getData(this);
    // Returns a fresh object on each call, so changes to it have no native effect until setData is
    // called.
    return new ShapeLineData(data.p1.x.get(), data.p1.y.get(), data.p2.x.get(), data.p2.y.get());
  }

  public final void setData(final ShapeLineData data) {
    if (data == null) {
      throw new NullPointerException("invalid data: null is not allowed");
    }
    final voShapeLineData dataRef = new voShapeLineData();
    final ShapePointData p1 = data.getP1();
    final ShapePointData p2 = data.getP2();
    dataRef.p1.x.set(p1.getX());
    dataRef.p1.y.set(p1.getY());
    dataRef.p2.x.set(p2.getX());
    dataRef.p2.y.set(p2.getY());
    // Replaces both native endpoints at once from the copied structure.
    iShapeLineInvoker.setData(this, dataRef);
  }

  ////////////////////////////////////////////////////////////////
  // Private members
  ////////////////////////////////////////////////////////////////

  private static final IShapeLineInvoker iShapeLineInvoker = new IShapeLineInvoker();
}
