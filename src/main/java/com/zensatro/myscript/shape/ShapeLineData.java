package com.zensatro.myscript.shape;

/** A class that represents the data of a line. */
public final class ShapeLineData
{
  
  /** Constructs a line data using the provided coordinates. */
  public ShapeLineData(float x1, float y1, float x2, float y2)
  {
    // This constructor builds its own points, so no null check is needed.
    p1 = new ShapePointData(x1, y1);
    p2 = new ShapePointData(x2, y2);
  }
  
  /** Constructs a line data from two points. */
  public ShapeLineData(ShapePointData p1, ShapePointData p2)
  {
    if (p1 == null)
      throw new NullPointerException("invalid p1: null is not allowed");
    if (p2 == null)
      throw new NullPointerException("invalid p2: null is not allowed");
    // The points are stored by reference, so changing a shared ShapePointData also changes this
    // line's equals and hashCode.
    this.p1 = p1;
    this.p2 = p2;
  }
  
  /** Compares the specified object with this line data for equality. */
  @Override public final boolean equals(Object object)
  {
    return (object == this) || ((object != null) && (object.getClass() == getClass()) &&
                                p1.equals(((ShapeLineData)object).p1) && p2.equals(((ShapeLineData)object).p2));
  }
  
  /** Returns the first extremity point. */
  public final ShapePointData getP1()
  {
    return p1;
  }
  
  /** Returns the second extremity point. */
  public final ShapePointData getP2()
  {
    return p2;
  }
  
  /** Returns a hash code value for the line data. */
  @Override public final int hashCode()
  {
    // With point hashes 0 and 0, the result is (0+629)*37+0 = 23,273; endpoint order matters, so a
    // reversed line hashes and compares differently.
    int hash = p1.hashCode() + 629;
    return hash * 37 + p2.hashCode();
  }
  
  /** Sets the first extremity point. */
  public final void setP1(ShapePointData p1)
  {
    if (p1 == null)
      throw new NullPointerException("invalid point: null is not allowed");
    this.p1 = p1;
  }
  
  /** Sets the second extremity point. */
  public final void setP2(ShapePointData p2)
  {
    if (p2 == null)
      throw new NullPointerException("invalid point: null is not allowed");
    this.p2 = p2;
  }
  
  /** Returns a string representation of the line data. */
  @Override public final String toString()
  {
    StringBuffer buffer = new StringBuffer();
    return buffer.append('(').append(p1).append('-').append(p2).append(')').toString();
  }
  
  private ShapePointData p1;
  private ShapePointData p2;
  
}
