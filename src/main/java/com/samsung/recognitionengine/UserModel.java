/*
 * Java handle to a native user model. It comes from Trainer.trainModel, from the public
 * constructor, or from readModel. It can be checked with isValid and serialized through a
 * UserModelWriter.
 */
package com.samsung.recognitionengine;

/**
 * UserModel contains user model that is gained from the set of Signatures.
 */
public final class UserModel {
  public long swigCPtr;
  protected boolean swigCMemOwn = true;

  protected UserModel(long cPtr, boolean cMemoryOwn) {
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
        RecognitionEngineJNI.delete_UserModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public UserModel() {
    this(RecognitionEngineJNI.new_UserModel__SWIG_0(), true);
  }

  public final boolean isValid() {
    return RecognitionEngineJNI.UserModel_isValid(swigCPtr, this);
  }

  public final boolean writeTo(UserModelWriter w) {
    // A null writer is passed as address 0. The boolean result is whatever native code returns.
    return RecognitionEngineJNI.UserModel_writeModel(swigCPtr, this, (w == null) ? 0 : w.swigCPtr, w);
  }

  public static UserModel readModel(UserModelReader r) {
    // The reader's base address, r.swigCPtr, is passed, and the result is wrapped in an owning
    // model that callers can check with isValid.
    return new UserModel(RecognitionEngineJNI.UserModel_readModel((r == null) ? 0 : r.swigCPtr, r), true);
  }

}
