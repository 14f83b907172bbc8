/*
 * Wraps a native shape result by its address. A shape is either built from a type, a point list
 * and a relevance score, or wrapped unowned as an element read from ShapeInfoVector. Every getter
 * asks the engine again; the shape type crosses as its ordinal through ShapeType.
 */
package com.samsung.recognitionengine;

/**
 * A recognized shape: its type, its points and its relevance.
 */
public final class ShapeInfo {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  protected ShapeInfo(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
    this.swigCMemOwn = cMemoryOwn;
  }

  /**
   * A null shapeType throws NullPointerException in swigValue before any native call.
   */
  public ShapeInfo(ShapeType shapeType, PointFVector points, int relevance) {
    this(RecognitionEngineJNI.new_ShapeInfo(shapeType.swigValue(), PointFVector.getCPtr(points), points,
        relevance), true);
  }

  public static long getCPtr(ShapeInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public final ShapeType getShapeType() {
    return ShapeType.swigToEnum(RecognitionEngineJNI.ShapeInfo_getShapeType(swigCPtr, this));
  }

  public final String getShapeName() {
    return RecognitionEngineJNI.ShapeInfo_getShapeName(swigCPtr, this);
  }

  /**
   * The returned vectors are marked owned by their new wrappers, unlike elements read by index.
   */
  public final PointFVector getRecognizedPoints() {
    return new PointFVector(RecognitionEngineJNI.ShapeInfo_getRecognizedPoints(swigCPtr, this), true);
  }

  public final VectorPointFVectors getStrokes(int sides) {
    return new VectorPointFVectors(RecognitionEngineJNI.ShapeInfo_getStrokes(swigCPtr, this, sides), true);
  }
}
