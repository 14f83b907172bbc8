/*
 * Gives indexed read access to a native list of shapes. Each element comes back as an unowned
 * ShapeInfo over memory the list holds.
 */
package com.samsung.recognitionengine;

/**
 * Encapsulates a std::vector<ShapeInfo> type: the candidates of one recognized group.
 */
public final class ShapeInfoVector {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  protected ShapeInfoVector(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
    this.swigCMemOwn = cMemoryOwn;
  }

  public final long size() {
    return RecognitionEngineJNI.ShapeInfoVector_size(swigCPtr, this);
  }

  public final ShapeInfo get(int i) {
    return new ShapeInfo(RecognitionEngineJNI.ShapeInfoVector_get(swigCPtr, this, i), false);
  }
}
