package com.samsung.recognitionengine;

/**
 * A smoothed stroke of the engine, as point vectors: a() counts them, a(i) reads one, a(count)
 * resamples the stroke.
 */
public final class z {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  protected z(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
    this.swigCMemOwn = cMemoryOwn;
  }

  public final long a() {
    return RecognitionEngineJNI.SmoothedStroke_size(swigCPtr, this);
  }

  public final PointFVector a(int i) {
    return new PointFVector(RecognitionEngineJNI.SmoothedStroke_get(swigCPtr, this, i), false);
  }

  public final z a(long pointCount) {
    return new z(RecognitionEngineJNI.SmoothedStroke_resample(swigCPtr, this, pointCount), true);
  }
}
