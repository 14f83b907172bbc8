package com.samsung.recognitionengine;

/**
 * A straight line of the engine: a() is its start point, b() its end point.
 */
public final class a_2 {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  protected a_2(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
    this.swigCMemOwn = cMemoryOwn;
  }

  public a_2(PointF start, PointF end) {
    this(RecognitionEngineJNI.new_LineF(PointF.getCPtr(start), start, PointF.getCPtr(end), end), true);
  }

  public static long getCPtr(a_2 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public final PointF a() {
    return new PointF(RecognitionEngineJNI.LineF_getStart(swigCPtr, this), false);
  }

  public final PointF b() {
    return new PointF(RecognitionEngineJNI.LineF_getEnd(swigCPtr, this), false);
  }
}
