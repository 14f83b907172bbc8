package com.zensatro.myscript.shape;

/** A class that represents the data of a DecoratedLine shape. */
public final class ShapeDecoratedLineData
{
  
  /** Constructs a decorated line data using the provided coordinates and the given decorations for its two extremities. */
  public ShapeDecoratedLineData(float x1, float y1, float x2, float y2, DecorationType p1Decoration,
                                DecorationType p2Decoration)
  {
    // Both decorations are checked before the line is built, so a rejected call leaves no partial
    // state.
    if (p1Decoration == null)
      throw new NullPointerException("invalid p1Decoration: null is not allowed");
    if (p2Decoration == null)
      throw new NullPointerException("invalid p2Decoration: null is not allowed");
    // A new ShapeLineData is built from the coordinates, so this object does not share a line with
    // its caller.
    line = new ShapeLineData(x1, y1, x2, y2);
    this.p1Decoration = p1Decoration;
    this.p2Decoration = p2Decoration;
  }
  
  /** Constructs a decorated line data using a line and the given decorations for its two extremities. */
  public ShapeDecoratedLineData(ShapeLineData line, DecorationType p1Decoration, DecorationType p2Decoration)
  {
    if (line == null)
      throw new NullPointerException("invalid line: null is not allowed");
    if (p1Decoration == null)
      throw new NullPointerException("invalid p1Decoration: null is not allowed");
    if (p2Decoration == null)
      throw new NullPointerException("invalid p2Decoration: null is not allowed");
    // The given line is stored as is and not copied; later changes to it through setP1 or setP2
    // show up here and change equals and hashCode.
    this.line = line;
    this.p1Decoration = p1Decoration;
    this.p2Decoration = p2Decoration;
  }
  
  /** Compares the specified object with this decorated line data for equality. */
  @Override public final boolean equals(Object object)
  {
    // Exact class match plus field equality; the fields are never null because every constructor
    // and setter rejects null.
    return (object == this) || ((object != null) && (object.getClass() == getClass()) &&
                                line.equals(((ShapeDecoratedLineData)object).line) &&
                                p1Decoration.equals(((ShapeDecoratedLineData)object).p1Decoration) &&
                                p2Decoration.equals(((ShapeDecoratedLineData)object).p2Decoration));
  }
  
  /** Returns the line of the decorated line data. */
  public final ShapeLineData getLine()
  {
    return line;
  }
  
  /** Returns the p1 decoration type. */
  public final DecorationType getP1Decoration()
  {
    return p1Decoration;
  }
  
  /** Returns the p2 decoration type. */
  public final DecorationType getP2Decoration()
  {
    return p2Decoration;
  }
  
  /** Returns a hash code value for the decorated line data. */
  @Override public final int hashCode()
  {
    // Example of the mix: with line hash 0 and decoration hashes 1 and 2, the result is
    // ((0+629)*37+1)*37+2 = 861,104, kept consistent with equals.
    int hash = line.hashCode() + 629;
    hash = hash * 37 + p1Decoration.hashCode();
    return hash * 37 + p2Decoration.hashCode();
  }
  
  /** Sets the line of the decorated line data. */
  public final void setLine(ShapeLineData line)
  {
    if (line == null)
      throw new NullPointerException("invalid line: null is not allowed");
    this.line = line;
  }
  
  /** Sets p1 decoration type of the decorated line data. */
  public final void setP1Decoration(DecorationType p1Decoration)
  {
    if (p1Decoration == null)
      throw new NullPointerException("invalid decoration: null is not allowed");
    this.p1Decoration = p1Decoration;
  }
  
  /** Sets p2 decoration type of the decorated line data. */
  public final void setP2Decoration(DecorationType p2Decoration)
  {
    if (p2Decoration == null)
      throw new NullPointerException("invalid decoration: null is not allowed");
    this.p2Decoration = p2Decoration;
  }
  
  /** Returns a string representation of the decorated line data. */
  @Override public final String toString()
  {
    // Formatted as (line,p1Decoration,p2Decoration), using each part's toString.
    StringBuffer buffer = new StringBuffer();
    return buffer.append('(').append(line).append(',').append(p1Decoration).append(',')
      .append(p2Decoration).append(')').toString();
  }
  
  private ShapeLineData line;
  private DecorationType p1Decoration;
  private DecorationType p2Decoration;
  
}
