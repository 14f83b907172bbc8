/*
 * Java handle to a native signature. The public constructor allocates it, addStroke appends native
 * strokes to it, and Trainer reads its address through getCPtr.
 */
package com.samsung.recognitionengine;

/**
 * Singnature containing a set of strokes
 */
public final class Signature {
  private long swigCPtr;
  protected boolean swigCMemOwn = true;

  private Signature(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(Signature obj) {
    // A null signature reaches native code as address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    // Zeroing the address after the release makes any later call do nothing, so the native object
    // is freed at most once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_Signature(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Signature() {
    this(RecognitionEngineJNI.new_Signature__SWIG_0(), true);
  }

  public final void addStroke(Stroke x) {
    RecognitionEngineJNI.Signature_add(swigCPtr, this, (x == null) ? 0 : x.swigCPtr, x);
  }

}
