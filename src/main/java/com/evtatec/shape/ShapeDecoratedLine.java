package com.evtatec.shape;

import com.evtatec.engine.Engine;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.Pointer;
import com.evtatec.internal.engine.TypeSafeEnum;
import com.evtatec.internal.shape.IShapeDecoratedLineInvoker;
import com.evtatec.internal.shape.VO_SHAPE_T;
import com.evtatec.internal.shape.voShapeDecoratedLineData;

/**
 * This class represents a shape primitive of a line segment surrounded
 * by decorations at both ends.
 *
 * @see     DecorationType
 *
 */
public final class ShapeDecoratedLine extends ShapePrimitive
{
  /**
   * Creates a new shape decorated line based on a parent engine.
   *
   * @param parent the parent engine
   * @param data   the line and decoration data to set
   *
   * @throws NullPointerException if data is null
   *
   * @see     #getData
   * @see     #setData
   *
   */
  public static final ShapeDecoratedLine create(Engine parent, ShapeDecoratedLineData data)
  {
    // Both arguments are checked before the native structure is built.
    if (parent == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");
    if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");
    // All four coordinates and both decorations are copied, because the engine reads the whole
    // structure at creation.
    voShapeDecoratedLineData nData = new voShapeDecoratedLineData();
    ShapeLineData            line = data.getLine();
    ShapePointData           p1 = line.getP1();
    ShapePointData           p2 = line.getP2();
    DecorationType           p1Decoration = data.getP1Decoration();
    DecorationType           p2Decoration = data.getP2Decoration();
    nData.line.p1.x.set(p1.getX());
    nData.line.p1.y.set(p1.getY());
    nData.line.p2.x.set(p2.getX());
    nData.line.p2.y.set(p2.getY());
    // Each decoration is stored as the integer value of its enum constant.
    nData              .p1Decoration.set(p1Decoration.getValue());
    nData              .p2Decoration.set(p2Decoration.getValue());
    return new ShapeDecoratedLine(parent, Library.createObject(parent.getNativeReference(), VO_SHAPE_T.VO_ShapeDecoratedLine.getValue(), new Pointer(nData)));
  }

  /**
   * Gets the line and the decorations at both ends.
   *
   * @return the shape decorated line
   *
   * @see     #create
   * @see     #setData
   *
   */
  public final ShapeDecoratedLineData getData()
  {
    // A new data object built from native values, separate from the engine object.
    voShapeDecoratedLineData nData = iShapeDecoratedLineInvoker.getData(this);
    return new ShapeDecoratedLineData(
      nData.line.p1.x.get(),
      nData.line.p1.y.get(),
      nData.line.p2.x.get(),
      nData.line.p2.y.get(),
      (DecorationType)TypeSafeEnum.valueOf(decorationTypeClass == null? (decorationTypeClass = classForName("com.evtatec.shape.DecorationType")): decorationTypeClass, nData.p1Decoration.get())[0],
      (DecorationType)TypeSafeEnum.valueOf(decorationTypeClass == null? (decorationTypeClass = classForName("com.evtatec.shape.DecorationType")): decorationTypeClass, nData.p2Decoration.get())[0]
    );
  }

  /**
   * Returns the direction of the tangent to the first end of the
   * line segment.
   * <p>
   * <b>Note:</b> The orientation of the tangent is inverted compared
   * to the geometrical definition in the trigonometric disc (the angle
   * is given in raster geometry, i.e. a tangent with an angle equals
   * to 0 has a horizontal direction).
   * </p>
   *
   * @return the direction of the tangent to the first end of the line
   *         segment. The direction is given in radians
   *
   * @see     #getP2TangentAngle
   *
   */
  public final float getP1TangentAngle()
  {
    // Angle is in radians, measured in raster orientation as described above.
    return iShapeDecoratedLineInvoker.getP1TangentAngle(this);
  }

  /**
   * Returns the direction of the tangent to the last end of the
   * line segment.
   * <p>
   * <b>Note:</b> The orientation of the tangent is inverted compared
   * to the geometrical definition in the trigonometric disc (the angle
   * is given in raster geometry, i.e. a tangent with an angle equals
   * to 0 has a horizontal direction).
   * </p>
   *
   * @return the direction of the tangent to the last end of the line
   *         segment. The direction is given in radians
   *
   * @see     #getP1TangentAngle
   *
   */
  public final float getP2TangentAngle()
  {
    return iShapeDecoratedLineInvoker.getP2TangentAngle(this);
  }

  /**
   * Sets the line and the decoration at both ends of the current
   * decorated line shape.
   *
   * @param data the line and decorations data to set
   *
   * @throws NullPointerException if data is null
   *
   * @see     #create
   * @see     #getData
   *
   */
  public final void setData(ShapeDecoratedLineData data)
  {
    if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");
    voShapeDecoratedLineData nData = new voShapeDecoratedLineData();
    // Same field mapping as create; keep the two in step.
    ShapePointData           p1 = data.getLine().getP1();
    ShapePointData           p2 = data.getLine().getP2();
    nData.line.p1.x.set(p1.getX());
    nData.line.p1.y.set(p1.getY());
    nData.line.p2.x.set(p2.getX());
    nData.line.p2.y.set(p2.getY());
    nData.p1Decoration.set(data.getP1Decoration().getValue());
    nData.p2Decoration.set(data.getP2Decoration().getValue());
    iShapeDecoratedLineInvoker.setData(this, nData);
  }

  ShapeDecoratedLine(Engine engine, long nativeReference)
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
   * Loaded lazily by getData; a race only repeats the same lookup.
   */
  static Class decorationTypeClass;
  private static final IShapeDecoratedLineInvoker iShapeDecoratedLineInvoker = new IShapeDecoratedLineInvoker();
} // ShapeDecoratedLine
