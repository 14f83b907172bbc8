/*
 * Holds a line segment plus one decoration value for each of its two endpoints, as a mutable value
 * object. Both constructors and all three setters reject null, so equals, hashCode and toString
 * can use every field without null checks. The coordinate constructor builds its own
 * ShapeLineData, while the other constructor and setLine store the reference they are given.
 * Equality, hash and text form are all built from the same three fields in the same order.
 */
package com.evtatec.shape;

public final class ShapeDecoratedLineData {

  ////////////////////////////////////////////////////////////////
  // Public constructors
  ////////////////////////////////////////////////////////////////

  public ShapeDecoratedLineData(final float p1X,
                                final float p1Y,
                                final float p2X,
                                final float p2Y,
                                final DecorationType p1Decoration,
                                final DecorationType p2Decoration) {
    if (p1Decoration == null) {
      throw new NullPointerException("invalid p1Decoration: null is not allowed");
    }
    if (p2Decoration == null) {
      throw new NullPointerException("invalid p2Decoration: null is not allowed");
    }
    // The four coordinates go to ShapeLineData in the order x1, y1, x2, y2, so the first pair
    // becomes the endpoint that p1Decoration belongs to.
    line = new ShapeLineData(p1X, p1Y, p2X, p2Y);
    this.p1Decoration = p1Decoration;
    this.p2Decoration = p2Decoration;
  }

  public ShapeDecoratedLineData(final ShapeLineData line,
                                final DecorationType p1Decoration,
                                final DecorationType p2Decoration) {
    if (line == null) {
      throw new NullPointerException("invalid line: null is not allowed");
    }
    if (p1Decoration == null) {
      throw new NullPointerException("invalid p1Decoration: null is not allowed");
    }
    if (p2Decoration == null) {
      throw new NullPointerException("invalid p2Decoration: null is not allowed");
    }
    // Stores the caller's instance as given, so the same ShapeLineData may also be held elsewhere.
    this.line = line;
    this.p1Decoration = p1Decoration;
    this.p2Decoration = p2Decoration;
  }

  ////////////////////////////////////////////////////////////////
  // Public methods
  ////////////////////////////////////////////////////////////////

  @Override
  public final boolean equals(final Object obj) {
    // Same reference returns true at once; otherwise only an object of exactly this runtime class
    // can compare equal.
    if (obj != this) {
      if (!(obj != null && obj.getClass() == getClass())) {
        return false;
      }
      final ShapeDecoratedLineData other = (ShapeDecoratedLineData)obj;
      // Each part is delegated to its own equals; a field that takes part here must also be mixed
      // into hashCode, or equal objects could hash differently.
      return line.equals(other.line) && p1Decoration.equals(other.p1Decoration) && p2Decoration.equals(other.p2Decoration);
    }
    return true;
  }

  public final ShapeLineData getLine() {
    return line;
  }

  public final DecorationType getP1Decoration() {
    return p1Decoration;
  }

  public final DecorationType getP2Decoration() {
    return p2Decoration;
  }

  @Override
  public final int hashCode() {
    // Seed 17, then multiply by 37 and add each field hash in turn: with field hashes a, b, c the
    // result is ((17*37+a)*37+b)*37+c, and int overflow just wraps.
    int hcode = 17;
    hcode = hcode * 37 + line.hashCode();
    hcode = hcode * 37 + p1Decoration.hashCode();
    hcode = hcode * 37 + p2Decoration.hashCode();
    return hcode;
  }

  /**
   * Setters change the fields that equals and hashCode read, so an instance already stored in a
   * hash-based collection would land under a different hash after the change.
   */
  public final void setLine(final ShapeLineData line) {
    if (line == null) {
      throw new NullPointerException("invalid line: null is not allowed");
    }
    this.line = line;
  }

  public final void setP1Decoration(final DecorationType p1Decoration) {
    if (p1Decoration == null) {
      throw new NullPointerException("invalid decoration: null is not allowed");
    }
    this.p1Decoration = p1Decoration;
  }

  public final void setP2Decoration(final DecorationType p2Decoration) {
    if (p2Decoration == null) {
      throw new NullPointerException("invalid decoration: null is not allowed");
    }
    this.p2Decoration = p2Decoration;
  }

  @Override
  public final String toString() {
    // Produces "(line,p1Decoration,p2Decoration)", using the toString of each field.
    final StringBuffer buffer = new StringBuffer();
    buffer.append('(');
    buffer.append(line);
    buffer.append(',');
    buffer.append(p1Decoration);
    buffer.append(',');
    buffer.append(p2Decoration);
    buffer.append(')');
    return buffer.toString();
  }

  ////////////////////////////////////////////////////////////////
  // Private members
  ////////////////////////////////////////////////////////////////

  private ShapeLineData line;
  private DecorationType p1Decoration;
  private DecorationType p2Decoration;
}
