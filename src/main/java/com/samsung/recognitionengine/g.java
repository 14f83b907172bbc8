package com.samsung.recognitionengine;

/**
 * The smoothed strokes of a shape: a() counts them, a(i) reads one.
 */
public final class g {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  protected g(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
    this.swigCMemOwn = cMemoryOwn;
  }

  public final long a() {
    return RecognitionEngineJNI.SmoothedStrokes_size(swigCPtr, this);
  }

  public final z a(int i) {
    return new z(RecognitionEngineJNI.SmoothedStrokes_get(swigCPtr, this, i), false);
  }
}
