/*
 * Mutable value object describing an elliptic arc: a centre point, a minimum and maximum radius,
 * an orientation, a start angle and a sweep angle. Only the centre is checked for null, in the
 * constructor and in setCenter; the five floats are stored as given. equals, hashCode and toString
 * all read the same six fields in the same order. ShapeEllipticArc reads these values through the
 * getters when copying them to and from its native structure.
 */
package com.evtatec.shape;

public final class ShapeEllipticArcData {

  ////////////////////////////////////////////////////////////////
  // Public constructors
  ////////////////////////////////////////////////////////////////

  public ShapeEllipticArcData(final ShapePointData center,
                              final float minRadius,
                              final float maxRadius,
                              final float orientation,
                              final float startAngle,
                              final float sweepAngle) {
    // Rejecting null here and in setCenter lets equals, hashCode and toString call methods on
    // center without a check.
    if (center == null) {
      throw new NullPointerException("invalid center: null is not allowed");
    }
    this.center = center;
    // No range or ordering checks: minRadius may exceed maxRadius, and angles or radii may be
    // negative.
    this.minRadius = minRadius;
    this.maxRadius = maxRadius;
    this.orientation = orientation;
    this.startAngle = startAngle;
    this.sweepAngle = sweepAngle;
  }

  ////////////////////////////////////////////////////////////////
  // Public methods
  ////////////////////////////////////////////////////////////////

  @Override
  public final boolean equals(final Object obj) {
    if (obj != this) {
      if (!(obj != null && obj.getClass() == getClass())) {
        return false;
      }
      final ShapeEllipticArcData other = (ShapeEllipticArcData)obj;
      // All six fields must match, the centre through ShapePointData.equals and the floats by
      // primitive comparison.
      return center.equals(other.center) &&
          minRadius == other.minRadius &&
          maxRadius == other.maxRadius &&
          orientation == other.orientation &&
          startAngle == other.startAngle &&
          sweepAngle == other.sweepAngle;
    }
    return true;
  }

  public final ShapePointData getCenter() {
    return center;
  }

  public final float getMaxRadius() {
    return maxRadius;
  }

  public final float getMinRadius() {
    return minRadius;
  }

  public final float getOrientation() {
    return orientation;
  }

  public final float getStartAngle() {
    return startAngle;
  }

  public final float getSweepAngle() {
    return sweepAngle;
  }

  @Override
  public final int hashCode() {
    int hcode = 17;
    // Floats are hashed through their bit patterns after the centre's hash, in the same 17 and 37
    // scheme as the other value classes here, so the fields are folded in a fixed order.
    hcode = hcode * 37 + center.hashCode();
    hcode = hcode * 37 + Float.floatToIntBits(minRadius);
    hcode = hcode * 37 + Float.floatToIntBits(maxRadius);
    hcode = hcode * 37 + Float.floatToIntBits(orientation);
    hcode = hcode * 37 + Float.floatToIntBits(startAngle);
    hcode = hcode * 37 + Float.floatToIntBits(sweepAngle);
    return hcode;
  }

  public final void setCenter(final ShapePointData center) {
    if (center == null) {
      throw new NullPointerException("invalid center: null is not allowed");
    }
    this.center = center;
  }

  /**
   * Float setters take any value, including NaN and infinities.
   */
  public final void setMaxRadius(final float maxRadius) {
    this.maxRadius = maxRadius;
  }

  public final void setMinRadius(final float minRadius) {
    this.minRadius = minRadius;
  }

  public final void setOrientation(final float orientation) {
    this.orientation = orientation;
  }

  public final void setStartAngle(final float startAngle) {
    this.startAngle = startAngle;
  }

  public final void setSweepAngle(final float sweepAngle) {
    this.sweepAngle = sweepAngle;
  }

  @Override
  public final String toString() {
    // Output looks like "(center,minRadius,maxRadius,orientation,startAngle,sweepAngle)", with the
    // centre in its own toString form.
    final StringBuffer buffer = new StringBuffer();
    buffer.append('(');
    buffer.append(center);
    buffer.append(',');
    buffer.append(minRadius);
    buffer.append(',');
    buffer.append(maxRadius);
    buffer.append(',');
    buffer.append(orientation);
    buffer.append(',');
    buffer.append(startAngle);
    buffer.append(',');
    buffer.append(sweepAngle);
    buffer.append(')');
    return buffer.toString();
  }

  ////////////////////////////////////////////////////////////////
  // Private members
  ////////////////////////////////////////////////////////////////

  private ShapePointData center;
  private float minRadius;
  private float maxRadius;
  private float orientation;
  private float startAngle;
  private float sweepAngle;
}
