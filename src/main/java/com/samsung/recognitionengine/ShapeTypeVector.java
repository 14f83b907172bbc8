/*
 * Builds a native list of shape types for ShapeRecognizer. The constructor allocates the list
 * marked owned, and add appends each type as its ordinal.
 */
package com.samsung.recognitionengine;

/**
 * Encapsulates a std::vector<ShapeType> type
 */
public final class ShapeTypeVector {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  public ShapeTypeVector() {
    this.swigCPtr = RecognitionEngineJNI.new_ShapeTypeVector();
    this.swigCMemOwn = true;
  }

  public static long getCPtr(ShapeTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public final void add(ShapeType x) {
    RecognitionEngineJNI.ShapeTypeVector_add(swigCPtr, this, x.swigValue());
  }
}
