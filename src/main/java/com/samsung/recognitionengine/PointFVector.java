/*
 * Wraps a native point list by its address. The public constructor allocates an empty list marked
 * owned. Add and set pass each point's address along with the point itself. Get wraps an element
 * without ownership, so the element stays tied to the list.
 */
package com.samsung.recognitionengine;

/**
 * Encapsulates a std::vector<PointF> type
 */
public final class PointFVector {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  protected PointFVector(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
    this.swigCMemOwn = cMemoryOwn;
  }

  public PointFVector() {
    this(RecognitionEngineJNI.new_PointFVector(), true);
  }

  /**
   * A null vector gives address 0 instead of throwing.
   */
  public static long getCPtr(PointFVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public final long size() {
    return RecognitionEngineJNI.PointFVector_size(swigCPtr, this);
  }

  /**
   * A null point reaches the native side as address 0.
   */
  public final void add(PointF x) {
    RecognitionEngineJNI.PointFVector_add(swigCPtr, this, PointF.getCPtr(x), x);
  }

  public final PointF get(int i) {
    // The element stays owned by the vector.
    return new PointF(RecognitionEngineJNI.PointFVector_get(swigCPtr, this, i), false);
  }

  public final void set(int i, PointF x) {
    RecognitionEngineJNI.PointFVector_set(swigCPtr, this, i, PointF.getCPtr(x), x);
  }
}
