package com.evtatec.shape;

/**
 * This class represents primitive shapes consisting of an elliptic arc
 * surrounded by decorations at both ends.
 *
 * @see     DecorationType
 * @see     ShapeDecoratedEllipticArc
 *
 */
public final class ShapeDecoratedEllipticArcData
{
  /**
   * Constructor from an elliptic arc and decorations at both ends exhibited
   * as a single entity.
   *
   * @param arc             the elliptic arc
   * @param firstDecoration the decoration type to apply to the first end of the
   *                        arc
   * @param lastDecoration  the decoration type to apply to the last end of the arc
   *
   */
  public ShapeDecoratedEllipticArcData(ShapeEllipticArcData arc, DecorationType firstDecoration, DecorationType lastDecoration)
  {
    // All three parts are required, so getters never return null and equals and hashCode can skip
    // null checks.
    if (arc == null)
      throw new NullPointerException("invalid arc: null is not allowed");
    if (firstDecoration == null)
      throw new NullPointerException("invalid firstDecoration: null is not allowed");
    if (lastDecoration == null)
      throw new NullPointerException("invalid lastDecoration: null is not allowed");
    // The arc is stored by reference, so later changes to the caller's arc object show through
    // here.
    this.arc = arc;
    this.firstDecoration = firstDecoration;
    this.lastDecoration = lastDecoration;
  }

  /**
   * Constructor from all of its components: center, bounds on the
   * radiuses, orientation angle, start, sweep and decorations at
   * both ends.
   *
   * @param p               the center of the arc (in document units)
   * @param r1              the lower bound on the radiuses
   * @param r2              the upper bound on the radiuses
   * @param o               the orientation angle (in radians)
   * @param t               the angle that the arc point starts with (in radians)
   * @param s               the sweeping angle of the arc point (in radians)
   * @param firstDecoration the decoration to apply to the first end of the arc
   * @param lastDecoration  the decoration to apply to the last end of the arc
   *
   */
  public ShapeDecoratedEllipticArcData(ShapePointData p, float r1, float r2, float o, float t, float s, DecorationType firstDecoration, DecorationType lastDecoration)
  {
    // Radius and angle values are passed on unchecked; only the center and the decorations are
    // checked for null.
    if (p == null)
      throw new NullPointerException("invalid center: null is not allowed");
    if (firstDecoration == null)
      throw new NullPointerException("invalid firstDecoration: null is not allowed");
    if (lastDecoration == null)
      throw new NullPointerException("invalid lastDecoration: null is not allowed");
    this.arc = new ShapeEllipticArcData(p, r1, r2, o, t, s);
    this.firstDecoration = firstDecoration;
    this.lastDecoration = lastDecoration;
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (obj == this)
      return true;
    // An exact class match rather than instanceof, so equality stays symmetric.
    if (obj == null || obj.getClass() != getClass())
      return false;
    ShapeDecoratedEllipticArcData other = (ShapeDecoratedEllipticArcData)obj;
    return arc.equals(other.arc) && firstDecoration.equals(other.firstDecoration) && lastDecoration.equals(other.lastDecoration);
  }

  /**
   * Returns a reference to the elliptic arc component of the current
   * decorated elliptic arc.
   *
   * @return a reference to the elliptic arc component
   *
   */
  public final ShapeEllipticArcData getArc()
  {
    return arc;
  }

  /**
   * Returns the decoration type to apply to the first end of the
   * current decorated arc.
   *
   * @return the decoration to apply to the first end of the arc
   *
   */
  public final DecorationType getFirstDecoration()
  {
    return firstDecoration;
  }

  /**
   * Returns the decoration type to apply to the last end of the
   * current decorated arc.
   *
   * @return the decoration to apply to the last end of the arc
   *
   */
  public final DecorationType getLastDecoration()
  {
    return lastDecoration;
  }

  @Override
  public final int hashCode()
  {
    // Mixes the same three fields as equals, so equal objects always get equal hashes.
    int hash = 17;
    hash = 37 * hash + arc.hashCode();
    hash = 37 * hash + firstDecoration.hashCode();
    hash = 37 * hash + lastDecoration.hashCode();
    return hash;
  }

  /**
   * Sets the elliptic arc of the current decorated elliptic arc.
   *
   * @param arc the new elliptic arc
   *
   */
  public final void setArc(ShapeEllipticArcData arc)
  {
    // Keeps the non-null invariant that equals, hashCode and the native conversion depend on.
    if (arc == null)
      throw new NullPointerException("invalid arc: null is not allowed");
    this.arc = arc;
  }

  /**
   * Sets the decoration type to apply to the first end of the current
   * decorated arc.
   *
   * @param firstDecoration the decoration type to apply to the first end of the
   *                        arc
   *
   */
  public final void setFirstDecoration(DecorationType firstDecoration)
  {
    if (firstDecoration == null)
      throw new NullPointerException("invalid decoration: null is not allowed");
    this.firstDecoration = firstDecoration;
  }

  /**
   * Sets the decoration type to apply to the last end of the current
   * decorated arc.
   *
   * @param lastDecoration the decoration type to apply to the last end of the
   *                       arc
   *
   */
  public final void setLastDecoration(DecorationType lastDecoration)
  {
    if (lastDecoration == null)
      throw new NullPointerException("invalid decoration: null is not allowed");
    this.lastDecoration = lastDecoration;
  }

  @Override
  public final String toString()
  {
    // Gives output like (arc,first,last), using each part's own toString.
    return new StringBuffer().append('(').append(arc).append(',').append(firstDecoration).append(',').append(lastDecoration).append(')').toString();
  }

  private ShapeEllipticArcData arc;
  private DecorationType firstDecoration;
  private DecorationType lastDecoration;
} // ShapeDecoratedEllipticArcData
