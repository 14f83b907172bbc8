package com.zensatro.myscript.shape;

/** A class that represents the data of an ellipticArc: a center, a minimum and a maximum radius, an orientation,
  * a start angle and a sweep angle. */
public final class ShapeEllipticArcData
{
  
  /** Constructs an ellipticArc data using the provided elliptic arc parameters. */
  public ShapeEllipticArcData(ShapePointData center, float minRadius, float maxRadius, float orientation, float startAngle,
                              float sweepAngle)
  {
    if (center == null)
      throw new NullPointerException("invalid center: null is not allowed");
    // Only center is checked for null; the float fields take any value, including NaN and negative
    // values.
    this.center = center;
    this.minRadius = minRadius;
    this.maxRadius = maxRadius;
    this.orientation = orientation;
    this.startAngle = startAngle;
    this.sweepAngle = sweepAngle;
  }
  
  /** Compares the specified object with this ellipse data for equality. */
  @Override public final boolean equals(Object object)
  {
    // Floats are compared with ==, so a NaN field makes an object unequal to a copy of itself and
    // 0.0 equals -0.0; hashCode uses floatToIntBits, so 0.0 and -0.0 can be equal yet hash
    // differently.
    return (object == this) || ((object != null) && (object.getClass() == getClass()) &&
                                center.equals(((ShapeEllipticArcData)object).center) &&
                                (minRadius == ((ShapeEllipticArcData)object).minRadius) &&
                                (maxRadius == ((ShapeEllipticArcData)object).maxRadius) &&
                                (orientation == ((ShapeEllipticArcData)object).orientation) &&
                                (startAngle == ((ShapeEllipticArcData)object).startAngle) &&
                                (sweepAngle == ((ShapeEllipticArcData)object).sweepAngle));
  }
  
  /** Returns the center of the ellipse arc.*/
  public final ShapePointData getCenter()
  {
    return center;
  }
  
  /** Returns the major radius of the ellipse arc. */
  public final float getMaxRadius()
  {
    return maxRadius;
  }
  
  /** Returns the minor radius of the ellipse arc. */
  public final float getMinRadius()
  {
    return minRadius;
  }
  
  /** Returns the orientation of the ellipse arc. */
  public final float getOrientation()
  {
    return orientation;
  }
  
  /** Returns the start angle of the ellipse arc. */
  public final float getStartAngle()
  {
    return startAngle;
  }
  
  /** Returns the sweep angle of the ellipse arc. */
  public final float getSweepAngle()
  {
    return sweepAngle;
  }
  
  /** Returns a hash code value for the ellipse data. */
  @Override public final int hashCode()
  {
    // The same 629 seed and factor of 37 as the other data classes, folded over the center and
    // then the five floats in field order.
    int hash = center.hashCode() + 629;
    hash = hash * 37 + Float.floatToIntBits(minRadius);
    hash = hash * 37 + Float.floatToIntBits(maxRadius);
    hash = hash * 37 + Float.floatToIntBits(orientation);
    hash = hash * 37 + Float.floatToIntBits(startAngle);
    return hash * 37 + Float.floatToIntBits(sweepAngle);
  }
  
  /** Sets the center of the ellipse arc. */
  public final void setCenter(ShapePointData center)
  {
    if (center == null)
      throw new NullPointerException("invalid center: null is not allowed");
    this.center = center;
  }
  
  /** Sets the major radius of the ellipse arc. */
  public final void setMaxRadius(float maxRadius)
  {
    this.maxRadius = maxRadius;
  }
  
  /** Sets the minor radius of the ellipse arc. */
  public final void setMinRadius(float minRadius)
  {
    this.minRadius = minRadius;
  }
  
  /** Sets the orientation of the ellipse arc. */
  public final void setOrientation(float orientation)
  {
    this.orientation = orientation;
  }
  
  /** Sets the start angle of the ellipse arc. */
  public final void setStartAngle(float startAngle)
  {
    this.startAngle = startAngle;
  }
  
  /** Sets the sweep angle of the ellipse arc. */
  public final void setSweepAngle(float sweepAngle)
  {
    this.sweepAngle = sweepAngle;
  }
  
  /** Returns a string representation of the ellipse data. */
  @Override public final String toString()
  {
    StringBuffer buffer = new StringBuffer();
    return buffer.append('(').append(center).append(',').append(minRadius).append(',').append(maxRadius).append(',').append(
      orientation).append(',').append(startAngle).append(',').append(sweepAngle).append(')').toString();
  }
  
  /**
   * Stored by reference; a ShapePointData passed in is shared, not copied.
   */
  private ShapePointData center;
  private float minRadius;
  private float maxRadius;
  private float orientation;
  private float startAngle;
  private float sweepAngle;
  
}
