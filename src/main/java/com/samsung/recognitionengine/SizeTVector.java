/*
 * Java handle that owns a native std::vector of size_t. The public constructor creates an empty
 * native vector, and finalization frees it.
 */
package com.samsung.recognitionengine;

/**
 * Encapsulates a std::vector<size_t> type
 */
public final class SizeTVector {
  public long swigCPtr;
  protected boolean swigCMemOwn = true;

  protected SizeTVector(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected final void finalize() {
    delete();
  }

  private synchronized void delete() {
    // The address is checked and zeroed under the lock, so the native delete runs at most once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_SizeTVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SizeTVector() {
    this(RecognitionEngineJNI.new_SizeTVector__SWIG_0(), true);
  }

}
