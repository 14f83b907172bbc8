package com.evtatec.shape;

import com.evtatec.engine.Engine;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.Pointer;
import com.evtatec.internal.engine.TypeSafeEnum;
import com.evtatec.internal.shape.IShapeDecoratedEllipticArcInvoker;
import com.evtatec.internal.shape.VO_SHAPE_T;
import com.evtatec.internal.shape.voShapeDecoratedEllipticArcData;

/**
 * This class represents a shape primitive of an elliptic arc surrounded
 * by decorations at both ends.
 *
 * @see     DecorationType
 *
 */
public final class ShapeDecoratedEllipticArc extends ShapePrimitive
{
  /**
   * Creates a new shape decorated elliptic arc based on a parent engine.
   *
   * @param parent the parent engine
   * @param data   the arc and decoration data for the new decorated arc
   *
   * @throws NullPointerException if data is null
   *
   * @see     #getData
   * @see     #setData
   *
   */
  public static final ShapeDecoratedEllipticArc create(Engine parent, ShapeDecoratedEllipticArcData data)
  {
    // Both arguments are checked before any native structure is built, so a null never reaches the
    // engine.
    if (parent == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");
    if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");
    // Every field of the native structure is filled from the data object, because the engine reads
    // all of them at creation.
    voShapeDecoratedEllipticArcData nData = new voShapeDecoratedEllipticArcData();
    ShapeEllipticArcData            arc = data.getArc();
    ShapePointData                  center = arc.getCenter();
    DecorationType                  firstDecoration = data.getFirstDecoration();
    DecorationType                  lastDecoration = data.getLastDecoration();
    nData.arc.center        .x.set(center.getX());
    nData.arc.center        .y.set(center.getY());
    nData.arc               .minRadius.set(arc.getMinRadius());
    nData.arc               .maxRadius.set(arc.getMaxRadius());
    nData.arc               .orientation.set(arc.getOrientation());
    nData.arc               .startAngle.set(arc.getStartAngle());
    nData.arc               .sweepAngle.set(arc.getSweepAngle());
    // Each decoration is stored as the integer value of its enum constant.
    nData              .firstDecoration.set(firstDecoration.getValue());
    nData               .lastDecoration.set(lastDecoration.getValue());
    return new ShapeDecoratedEllipticArc(parent, Library.createObject(parent.getNativeReference(), VO_SHAPE_T.VO_ShapeDecoratedEllipticArc.getValue(), new Pointer(nData)));
  }

  /**
   * Gets the elliptic arc and its decorations at both ends.
   *
   * @return the elliptic arc and its decorations at both ends
   *
   * @see     #create
   * @see     #setData
   *
   */
  public final ShapeDecoratedEllipticArcData getData()
  {
    // Native values are copied into new Java objects, so editing the returned data does not change
    // this shape until setData is called.
    voShapeDecoratedEllipticArcData nData = iShapeDecoratedEllipticArcInvoker.getData(this);
    ShapePointData                  center = new ShapePointData(nData.arc.center.x.get(), nData.arc.center.y.get());
    return new ShapeDecoratedEllipticArcData(
      center,
      nData.arc.minRadius.get(),
      nData.arc.maxRadius.get(),
      nData.arc.orientation.get(),
      nData.arc.startAngle.get(),
      nData.arc.sweepAngle.get(),
      (DecorationType)TypeSafeEnum.valueOf(decorationTypeClass == null? (decorationTypeClass = classForName("com.evtatec.shape.DecorationType")): decorationTypeClass, nData.firstDecoration.get())[0],
      (DecorationType)TypeSafeEnum.valueOf(decorationTypeClass == null? (decorationTypeClass = classForName("com.evtatec.shape.DecorationType")): decorationTypeClass, nData.lastDecoration.get())[0]
    );
  }

  /**
   * Returns the direction of the tangent to the first end of the
   * elliptic arc.
   * <p>
   * <b>Note:</b> The orientation of the tangent is inverted compared
   * to the geometrical definition in the trigonometric disc (the angle
   * is given in raster geometry, i.e. a tangent with an angle equals
   * to 0 has a horizontal direction).
   * </p>
   *
   * @return the direction of the tangent to the first end of the elliptic
   *         arc. The direction is given in radians
   *
   * @see     #getLastTangentAngle
   *
   */
  public final float getFirstTangentAngle()
  {
    // Angle is in radians, measured in raster orientation as described above.
    return iShapeDecoratedEllipticArcInvoker.getFirstTangentAngle(this);
  }

  /**
   * Returns the direction of the tangent to the last end of the
   * elliptic arc.
   * <p>
   * <b>Note:</b> The orientation of the tangent is inverted compared
   * to the geometrical definition in the trigonometric disc (the angle
   * is give in raster geometry, i.e. a tangent with an angle equals
   * to 0 has a horizontal direction).
   * </p>
   *
   * @return the direction of the tangent to the last end of the elliptic
   *         arc. The direction is given in radians
   *
   * @see     #getFirstTangentAngle
   *
   */
  public final float getLastTangentAngle()
  {
    return iShapeDecoratedEllipticArcInvoker.getLastTangentAngle(this);
  }

  /**
   * Sets the elliptic arc and its decoration at both ends of the current
   * decorated arc shape.
   *
   * @param data the arc and decorations data to set
   *
   * @throws NullPointerException if data is null
   *
   * @see     #create
   * @see     #getData
   *
   */
  public final void setData(ShapeDecoratedEllipticArcData data)
  {
    // Built field by field exactly as in create, so the two must stay in step when fields are
    // added.
    if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");
    voShapeDecoratedEllipticArcData nData = new voShapeDecoratedEllipticArcData();
    ShapeEllipticArcData            arc = data.getArc();
    ShapePointData                  center = arc.getCenter();
    DecorationType                  firstDecoration = data.getFirstDecoration();
    DecorationType                  lastDecoration = data.getLastDecoration();
    nData.arc.center        .x.set(center.getX());
    nData.arc.center        .y.set(center.getY());
    nData.arc               .minRadius.set(arc.getMinRadius());
    nData.arc               .maxRadius.set(arc.getMaxRadius());
    nData.arc               .orientation.set(arc.getOrientation());
    nData.arc               .startAngle.set(arc.getStartAngle());
    nData.arc               .sweepAngle.set(arc.getSweepAngle());
    nData              .firstDecoration.set(firstDecoration.getValue());
    nData               .lastDecoration.set(lastDecoration.getValue());
    iShapeDecoratedEllipticArcInvoker.setData(this, nData);
  }

  ShapeDecoratedEllipticArc(Engine engine, long nativeReference)
  {
    super(engine, nativeReference);
  }

  /**
   * Turns a missing class into the unchecked NoClassDefFoundError, keeping the original exception
   * as its cause.
   */
  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException exc)
    {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(exc);
    }
  }

  /**
   * Loaded lazily by getData; concurrent first calls may both load it, which only repeats the same
   * lookup.
   */
  static Class decorationTypeClass;
  private static final IShapeDecoratedEllipticArcInvoker iShapeDecoratedEllipticArcInvoker = new IShapeDecoratedEllipticArcInvoker();
} // ShapeDecoratedEllipticArc
