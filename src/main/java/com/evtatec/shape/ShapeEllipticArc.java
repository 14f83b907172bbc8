/*
 * Wraps a native elliptic arc primitive that belongs to an Engine. create copies the seven values
 * of a ShapeEllipticArcData (centre x and y, two radii, orientation, start and sweep angles) into
 * a voShapeEllipticArcData and has Library.createObject build the native object from it. getData
 * and setData move the same seven values between that structure and ShapeEllipticArcData through
 * one invoker shared by all instances. The caller's data object is only read and is not kept.
 */
package com.evtatec.shape;

import com.evtatec.engine.Engine;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.Pointer;
import com.evtatec.internal.shape.IShapeEllipticArcInvoker;
import com.evtatec.internal.shape.VO_SHAPE_T;
import com.evtatec.internal.shape.voShapeEllipticArcData;

public final class ShapeEllipticArc extends ShapePrimitive {

  ////////////////////////////////////////////////////////////////
  // Public class methods
  ////////////////////////////////////////////////////////////////

  public static final ShapeEllipticArc create(final Engine engine, final ShapeEllipticArcData data) {
    // Both arguments are checked before any native call, so a null never reaches the library.
    if (engine == null) {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    if (data == null) {
      throw new NullPointerException("invalid data: null is not allowed");
    }
    // create and setData fill this structure field for field in the same way, so a field added to
    // one copy must also be added to the other.
    final voShapeEllipticArcData dataRef = new voShapeEllipticArcData();
    final ShapePointData center = data.getCenter();
    dataRef.center.x.set(center.getX());
    dataRef.center.y.set(center.getY());
    dataRef.minRadius.set(data.getMinRadius());
    dataRef.maxRadius.set(data.getMaxRadius());
    dataRef.orientation.set(data.getOrientation());
    dataRef.startAngle.set(data.getStartAngle());
    dataRef.sweepAngle.set(data.getSweepAngle());
    // The engine's native reference is the parent, the VO_ShapeEllipticArc type value picks the
    // kind of object, and the Pointer carries the filled structure.
    return new ShapeEllipticArc(engine, Library.createObject(engine.getNativeReference(), VO_SHAPE_T.VO_ShapeEllipticArc.getValue(), new Pointer(dataRef)));
  }

  ////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////

  ShapeEllipticArc(final Engine engine, final long nativeReference) {
    // Package-private: wraps a handle that already exists, such as the one create obtains.
    super(engine, nativeReference);
  }

  ////////////////////////////////////////////////////////////////
  // Public methods
  ////////////////////////////////////////////////////////////////

  public final ShapeEllipticArcData getData() {
    // Each call builds new value objects, so editing the result changes nothing native until it is
    // passed back to setData.
    final voShapeEllipticArcData data = iShapeEllipticArcInvoker.getData(this);
    final ShapePointData center = new ShapePointData(data.center.x.get(), data.center.y.get());
    return new ShapeEllipticArcData(center, data.minRadius.get(), data.maxRadius.get(), data.orientation.get(), data.startAngle.get(), data.sweepAngle.get());
  }

  public final void setData(final ShapeEllipticArcData data) {
    if (data == null) {
      throw new NullPointerException("invalid data: null is not allowed");
    }
    final voShapeEllipticArcData dataRef = new voShapeEllipticArcData();
    final ShapePointData center = data.getCenter();
    dataRef.center.x.set(center.getX());
    dataRef.center.y.set(center.getY());
    dataRef.minRadius.set(data.getMinRadius());
    dataRef.maxRadius.set(data.getMaxRadius());
    dataRef.orientation.set(data.getOrientation());
    dataRef.startAngle.set(data.getStartAngle());
    dataRef.sweepAngle.set(data.getSweepAngle());
    // Replaces all seven native values at once from the copied structure.
    iShapeEllipticArcInvoker.setData(this, dataRef);
  }

  ////////////////////////////////////////////////////////////////
  // Private members
  ////////////////////////////////////////////////////////////////

  private static final IShapeEllipticArcInvoker iShapeEllipticArcInvoker = new IShapeEllipticArcInvoker();
}
