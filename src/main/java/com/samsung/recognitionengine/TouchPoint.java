/*
 * Java handle to one native touch point. Callers create it, set its coordinates with setPoint and
 * its time with setTimestamp, and then pass it to Stroke.addPoint, which reads the public
 * swigCPtr.
 */
package com.samsung.recognitionengine;

/**
 * TouchPoint containing coordinates and timestamp. Elementary building block of the signature.
 */
public final class TouchPoint {
  public long swigCPtr;
  protected boolean swigCMemOwn = true;

  private TouchPoint(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    // After the first release the address is 0, so a repeated delete does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_TouchPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TouchPoint() {
    this(RecognitionEngineJNI.new_TouchPoint__SWIG_0(), true);
  }

  public final void setPoint(PointF x) {
    // PointF.getCPtr supplies the address of the native coordinates.
    RecognitionEngineJNI.TouchPoint_setPoint(swigCPtr, this, PointF.getCPtr(x), x);
  }

  public final void setTimestamp(double timestamp) {
    // The timestamp is passed unchanged as a double.
    RecognitionEngineJNI.TouchPoint_setTimestamp(swigCPtr, this, timestamp);
  }

}
