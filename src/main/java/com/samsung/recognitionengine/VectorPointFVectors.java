/*
 * Java handle to a native vector of PointFVector objects. addPoint appends an element, size
 * reports the count as a long, and getPoint returns an element by index.
 */
package com.samsung.recognitionengine;

public final class VectorPointFVectors {
  public long swigCPtr;
  protected boolean swigCMemOwn = true;

  protected VectorPointFVectors(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    // The address is zeroed after the release, so a repeated delete does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_VectorPointFVectors(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VectorPointFVectors() {
    this(RecognitionEngineJNI.new_VectorPointFVectors__SWIG_0(), true);
  }

  public final long size() {
    return RecognitionEngineJNI.VectorPointFVectors_size(swigCPtr, this);
  }

  public final void addPoint(PointFVector x) {
    // PointFVector.getCPtr supplies the native address; the Java object is passed so it stays live
    // during the call.
    RecognitionEngineJNI.VectorPointFVectors_add(swigCPtr, this, PointFVector.getCPtr(x), x);
  }

  /**
   * The index is not checked on the Java side. The result is wrapped in a new PointFVector with
   * false as its ownership argument.
   */
  public final PointFVector getPoint(int i) {
    return new PointFVector(RecognitionEngineJNI.VectorPointFVectors_get(swigCPtr, this, i), false);
  }

}
