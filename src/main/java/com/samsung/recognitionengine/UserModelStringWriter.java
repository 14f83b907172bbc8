/*
 * Writer that serializes a model to a native string buffer. It keeps the derived native address in
 * swigCPtr3 and the upcast base address in the inherited swigCPtr.
 */
package com.samsung.recognitionengine;

public final class UserModelStringWriter extends UserModelWriter {
  public long swigCPtr3;

  private UserModelStringWriter(long cPtr, boolean cMemoryOwn) {
    super(RecognitionEngineJNI.UserModelStringWriter_SWIGUpcast(cPtr), true);
    swigCPtr3 = cPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected final void finalize() {
    delete();
  }

  public final synchronized void delete() {
    // The derived object is freed first. Because that clears swigCMemOwn, super.delete only zeros
    // the base address.
    if (swigCPtr3 != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_UserModelStringWriter(swigCPtr3);
      }
      swigCPtr3 = 0;
    }
    super.delete();
  }

  public UserModelStringWriter() {
    this(RecognitionEngineJNI.new_UserModelStringWriter(), true);
  }

}
