/*
 * Immutable description of a span within one stroke: a stroke index plus first and last point
 * positions, which are floats and so can be fractional. The constructor enforces stroke >= 0,
 * firstPoint >= 0 and lastPoint >= firstPoint, and the fields are final, so every instance keeps
 * these bounds. ShapeDocument.commitResult accepts an array of these ranges. equals, hashCode and
 * toString use all three fields.
 */
package com.zensatro.myscript.shape;

public final class ShapeInkRange {

  ////////////////////////////////////////////////////////////////
  // Public constructors
  ////////////////////////////////////////////////////////////////

  public ShapeInkRange(final int stroke, final float firstPoint, final float lastPoint) {
    // Zero is accepted, so stroke 0 is valid even though the message says positive.
    if (stroke < 0x0000) {
      throw new IllegalArgumentException("invalid stroke value: must be positive");
    }
    if (firstPoint < 0.f) {
      throw new IllegalArgumentException("invalid firstPoint value: must be positive");
    }
    // Equal ends are allowed, so (0, 2.5f, 2.5f) names a single position.
    if (lastPoint < firstPoint) {
      throw new IllegalArgumentException("invalid lastPoint value: must be higher than firstPoint");
    }
    this.stroke = stroke;
    this.firstPoint = firstPoint;
    this.lastPoint = lastPoint;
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
      final ShapeInkRange other = (ShapeInkRange)obj;
      // Floats are compared with primitive ==, under which -0.0f and 0.0f are equal.
      return stroke == other.stroke && firstPoint == other.firstPoint && lastPoint == other.lastPoint;
    }
    return true;
  }

  public final float getFirstPoint() {
    return firstPoint;
  }

  public final float getLastPoint() {
    return lastPoint;
  }

  public final int getStroke() {
    return stroke;
  }

  @Override
  public final int hashCode() {
    int hcode = 17;
    hcode = hcode * 37 + stroke;
    // The constructor lets -0.0f through because it is not below 0.f; mapping any zero to 0.f here
    // gives -0.0f and 0.0f the same bits, so the hash agrees with equals.
    hcode = hcode * 37 + Float.floatToIntBits(firstPoint == 0.f ? 0.f : firstPoint);
    hcode = hcode * 37 + Float.floatToIntBits(lastPoint == 0.f ? 0.f : lastPoint);
    return hcode;
  }

  @Override
  public final String toString() {
    final StringBuffer buffer = new StringBuffer();
    // Produces "stroke:first-last", for example "3:0.0-4.5".
    buffer.append(stroke);
    buffer.append(':');
    buffer.append(firstPoint);
    buffer.append('-');
    buffer.append(lastPoint);
    return buffer.toString();
  }

  ////////////////////////////////////////////////////////////////
  // Private members
  ////////////////////////////////////////////////////////////////

  private final int stroke;
  private final float firstPoint;
  private final float lastPoint;
}
