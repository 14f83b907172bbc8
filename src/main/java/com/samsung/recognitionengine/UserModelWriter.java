/*
 * Base handle for native model writers. It keeps the ownership flag it is given, and its public
 * delete frees the native writer early.
 */
package com.samsung.recognitionengine;

public class UserModelWriter {
  long swigCPtr;
  protected boolean swigCMemOwn;

  protected UserModelWriter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected void finalize() {
    delete();
  }

  /**
   * After the first call the address is 0, so later calls and finalization do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_UserModelWriter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
