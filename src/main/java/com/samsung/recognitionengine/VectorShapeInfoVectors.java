package com.samsung.recognitionengine;

/**
 * Encapsulates a std::vector<std::vector<ShapeInfo>> type: one candidate list per recognized group.
 */
public final class VectorShapeInfoVectors {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  protected VectorShapeInfoVectors(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
    this.swigCMemOwn = cMemoryOwn;
  }

  public final ShapeInfoVector get(int i) {
    return new ShapeInfoVector(RecognitionEngineJNI.VectorShapeInfoVectors_get(swigCPtr, this, i), false);
  }
}
