package com.samsung.recognitionengine;

/**
 * Shape point tools of the engine: a(points, angle, distance, coef) splits points into straight
 * lines, a(points) smooths them into strokes.
 */
public final class e {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  public e() {
    this.swigCPtr = RecognitionEngineJNI.new_Smoother();
    this.swigCMemOwn = true;
  }

  public static LinesFVector a(PointFVector points, float angle, float minDistance, float smallLineCoef) {
    return new LinesFVector(RecognitionEngineJNI.linearize(PointFVector.getCPtr(points), points, angle,
        minDistance, smallLineCoef), true);
  }

  public final g a(PointFVector points) {
    return new g(RecognitionEngineJNI.Smoother_smooth(swigCPtr, this, PointFVector.getCPtr(points), points), true);
  }
}
