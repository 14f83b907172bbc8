/*
 * Collects Signature objects in a native trainer and builds a UserModel from them. addSignature is
 * called once for each sample and returns a ResultCode. getSignaturesNumber reports how many
 * signatures are held, and trainModel returns a new UserModel.
 */
package com.samsung.recognitionengine;

/**
 * Object constructed with set of Signature objects gives the UserModel as result.
 */
public final class Trainer {
  public long swigCPtr;
  protected boolean swigCMemOwn = true;

  private Trainer(long cPtr, boolean cMemoryOwn) {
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
        RecognitionEngineJNI.delete_Trainer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Trainer() {
    this(RecognitionEngineJNI.new_Trainer__SWIG_0(), true);
  }

  public final ResultCode addSignature(Signature sig) {
    // The native int result goes through ResultCode.swigToEnum, which throws
    // IllegalArgumentException for an unknown code.
    return ResultCode.swigToEnum(RecognitionEngineJNI.Trainer_addSignature(swigCPtr, this, Signature.getCPtr(sig), sig));
  }

  public final long getSignaturesNumber() {
    return RecognitionEngineJNI.Trainer_getSignaturesNumber(swigCPtr, this);
  }

  public final UserModel trainModel() {
    // The wrapper starts with swigCMemOwn true, so its finalizer releases the native model.
    return new UserModel(RecognitionEngineJNI.Trainer_trainModel(swigCPtr, this), true);
  }

}
