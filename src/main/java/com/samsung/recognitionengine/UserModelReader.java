/*
 * Base handle for native model readers. It keeps the ownership flag it is given, and its public
 * delete frees the native reader early.
 */
package com.samsung.recognitionengine;

public class UserModelReader {
  long swigCPtr;
  protected boolean swigCMemOwn;

  protected UserModelReader(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected void finalize() {
    delete();
  }

  /**
   * After the first call the address is 0, so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_UserModelReader(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
