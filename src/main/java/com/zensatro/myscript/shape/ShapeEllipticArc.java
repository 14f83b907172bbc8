/*
 * Wraps a native elliptic-arc primitive described by a center, a minimum and a maximum radius, an
 * orientation, a start angle and a sweep angle. create and setData copy those six values, with the
 * center split into x and y, into a new voShapeEllipticArcData struct. create hands that struct to
 * Library.createObject, while setData hands it to the shared invoker for this object. getData
 * reads a struct from the invoker and builds a new ShapeEllipticArcData from it, so changing the
 * returned object does not change the shape.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.shape.IShapeEllipticArcInvoker;
import com.zensatro.myscript.internal.shape.VO_SHAPE_T;
import com.zensatro.myscript.internal.shape.voShapeEllipticArcData;

/** A shape that represents an elliptic arc, defined by a center, a minimum and a maximum radius, an orientation,
  * a start angle and a sweep angle. */
public final class ShapeEllipticArc extends ShapePrimitive
{
  
  /** Constructs a primitive of type ellipticArc using the provided parent engine and ellipticArc data. */
  public static final ShapeEllipticArc create(Engine parent, ShapeEllipticArcData data)
  {
    // The arguments are checked before the struct is allocated, so no native object is created for
    // null input.
    if (parent == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");
    if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");
    voShapeEllipticArcData ellipticArcData = new voShapeEllipticArcData();
    // The ShapeEllipticArcData constructor and setter reject a null center, so this value is never
    // null.
    ShapePointData centerData = data.getCenter();
    ellipticArcData.center.x.set(centerData.getX());
    ellipticArcData.center.y.set(centerData.getY());
    // Radii and angles are copied exactly as given; this class applies no range or ordering check
    // to them.
    ellipticArcData.minRadius.set(data.getMinRadius());
    ellipticArcData.maxRadius.set(data.getMaxRadius());
    ellipticArcData.orientation.set(data.getOrientation());
    ellipticArcData.startAngle.set(data.getStartAngle());
    ellipticArcData.sweepAngle.set(data.getSweepAngle());
    return new ShapeEllipticArc(parent, Library.createObject(parent.getNativeReference(),
                                                             VO_SHAPE_T.VO_ShapeEllipticArc.getValue(), new Pointer(
                                                               ellipticArcData)));
  }
  
  /** Returns the data of this elliptic arc. */
  public final ShapeEllipticArcData getData()
  {
    voShapeEllipticArcData ellipticArcData = iShapeEllipticArcInvoker.getData(this);
    // The constructor takes its values in the order center, minRadius, maxRadius, orientation,
    // startAngle, sweepAngle. Swapping two float arguments would still compile but would silently
    // swap those values.
    return new ShapeEllipticArcData(new ShapePointData(ellipticArcData.center.x.get(), ellipticArcData.center.y.get()),
                                    ellipticArcData.minRadius.get(), ellipticArcData.maxRadius.get(), ellipticArcData.orientation.get(),
                                    ellipticArcData.startAngle.get(), ellipticArcData.sweepAngle.get());
  }
  
  /** Sets the data of this elliptic arc. */
  public final void setData(ShapeEllipticArcData data)
  {
    if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");
    // Fills the same struct as create, but it updates the existing native arc through the invoker.
    voShapeEllipticArcData ellipticArcData = new voShapeEllipticArcData();
    ShapePointData centerData = data.getCenter();
    ellipticArcData.center.x.set(centerData.getX());
    ellipticArcData.center.y.set(centerData.getY());
    ellipticArcData.minRadius.set(data.getMinRadius());
    ellipticArcData.maxRadius.set(data.getMaxRadius());
    ellipticArcData.orientation.set(data.getOrientation());
    ellipticArcData.startAngle.set(data.getStartAngle());
    ellipticArcData.sweepAngle.set(data.getSweepAngle());
    iShapeEllipticArcInvoker.setData(this, ellipticArcData);
  }
  
  /**
   * Package-private, so outside code obtains arcs only through create.
   */
  ShapeEllipticArc(Engine parent, long ref)
  {
    super(parent, ref);
  }
  
  /**
   * A single invoker is shared by all arcs for their native calls.
   */
  private static final IShapeEllipticArcInvoker iShapeEllipticArcInvoker = new IShapeEllipticArcInvoker();
  
}
