/*
 * Lists the shape kinds the engine reports. The value exchanged with native code is the
 * declaration position, so inserting or reordering constants changes every value sent and decoded.
 */
package com.samsung.recognitionengine;

/**
 * ShapeType enum: the shapes the engine tells apart. The engine value is the position in this list.
 */
public enum ShapeType {
  ShapeType_Unknown,
  ShapeType_Line,
  ShapeType_Angle,
  ShapeType_Arc,
  ShapeType_Circle,
  ShapeType_Ellipse,
  ShapeType_Triangle,
  ShapeType_Triangle_Equilateral,
  ShapeType_Triangle_Isosceles,
  ShapeType_Triangle_RightAngled,
  ShapeType_Triangle_RightAngled_Isosceles,
  ShapeType_Square,
  ShapeType_Rect,
  ShapeType_Parallelogram,
  ShapeType_Trapezium,
  ShapeType_Isosceles_Trapezium,
  ShapeType_RightAngled_Trapezium,
  ShapeType_Diamond,
  ShapeType_Pentagon,
  ShapeType_Pentagon_Equilateral,
  ShapeType_Hexagon,
  ShapeType_Elongated_Hexagon,
  ShapeType_Heptagon,
  ShapeType_Cross,
  ShapeType_Heart,
  ShapeType_Moon,
  ShapeType_Pie,
  ShapeType_Chevron,
  ShapeType_LShape,
  ShapeType_LeftArrow,
  ShapeType_LeftRightArrow,
  ShapeType_ConcaveArrow,
  ShapeType_ConcaveFlag,
  ShapeType_SandGlass,
  ShapeType_Star4,
  ShapeType_Star5,
  ShapeType_Star6,
  ShapeType_Pentagram,
  ShapeType_Hexagram,
  ShapeType_FlowchartTerminator,
  ShapeType_LeftSquareBracket,
  ShapeType_RightSquareBracket;

  public final int swigValue() {
    return ordinal();
  }

  /**
   * Decodes a native value by its index into values(). For example, 4 gives ShapeType_Circle after
   * Unknown, Line, Angle and Arc. A value below 0 or above 41 throws IllegalArgumentException.
   */
  public static ShapeType swigToEnum(int swigValue) {
    // values() returns a new array on each call.
    ShapeType[] values = values();
    if (swigValue >= 0 && swigValue < values.length) {
      return values[swigValue];
    }
    throw new IllegalArgumentException("No enum " + ShapeType.class + " with value " + swigValue);
  }
}
