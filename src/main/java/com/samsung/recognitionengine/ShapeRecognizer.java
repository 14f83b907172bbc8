/*
 * Builds a native recognizer from the allowed shape types. Recognize turns point-list gestures
 * into one candidate list per group. GetStrokeIndexes maps a candidate back to its stroke indexes.
 */
package com.samsung.recognitionengine;

/**
 * Recognizes the allowed shapes among gestures.
 */
public final class ShapeRecognizer {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  public ShapeRecognizer(ShapeTypeVector allowedShapes) {
    this.swigCPtr = RecognitionEngineJNI.new_ShapeRecognizer(ShapeTypeVector.getCPtr(allowedShapes), allowedShapes);
    this.swigCMemOwn = true;
  }

  /**
   * A null gestures throws NullPointerException, because its address is read directly and not
   * through getCPtr.
   */
  public final VectorShapeInfoVectors recognize(VectorPointFVectors gestures) {
    return new VectorShapeInfoVectors(RecognitionEngineJNI.ShapeRecognizer_recognize(swigCPtr, this,
        gestures.swigCPtr, gestures), true);
  }

  public final SizeTVector getStrokeIndexes(ShapeInfo shapeInfo) {
    return new SizeTVector(RecognitionEngineJNI.ShapeRecognizer_getStrokeIndexes(swigCPtr, this,
        ShapeInfo.getCPtr(shapeInfo), shapeInfo), true);
  }
}
