/*
 * Java handle to a native stroke that collects touch points. addPoint forwards each TouchPoint's
 * native address, and Signature.addStroke reads this stroke's package-visible swigCPtr.
 */
package com.samsung.recognitionengine;

/**
 * Stroke containing a set of points.
 */
public final class Stroke {
  long swigCPtr;
  protected boolean swigCMemOwn = true;

  private Stroke(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_Stroke(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Stroke() {
    this(RecognitionEngineJNI.new_Stroke__SWIG_0(), true);
  }

  public final void addPoint(TouchPoint x) {
    // A null point reaches native code as address 0. Passing the Java object as well keeps it
    // reachable for the length of the call.
    RecognitionEngineJNI.Stroke_add(swigCPtr, this, (x == null) ? 0 : x.swigCPtr, x);
  }

}
