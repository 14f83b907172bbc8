/*
 * Wraps a native point by its address. The public constructor allocates a point and marks it
 * owned. The protected one wraps an address that other wrappers hand back.
 */
package com.samsung.recognitionengine;

/**
 * A point of the recognition engine, held in native memory.
 */
public final class PointF {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  protected PointF(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
    this.swigCMemOwn = cMemoryOwn;
  }

  public PointF(float x, float y) {
    this(RecognitionEngineJNI.new_PointF(x, y), true);
  }

  /**
   * A null point gives address 0 instead of throwing.
   */
  public static long getCPtr(PointF obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public final float getX() {
    return RecognitionEngineJNI.PointF_getX(swigCPtr, this);
  }

  public final float getY() {
    return RecognitionEngineJNI.PointF_getY(swigCPtr, this);
  }
}
