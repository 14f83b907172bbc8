/*
 * Wraps a native verifier built over a user model. Verify checks one signature, and getModel
 * returns the model in a wrapper marked owned.
 */
package com.samsung.recognitionengine;

/**
 * Verifies signatures against a trained user model.
 */
public final class Verifier {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  public Verifier(UserModel model) {
    // A null model passes address 0.
    this.swigCPtr = RecognitionEngineJNI.new_Verifier((model == null) ? 0 : model.swigCPtr, model);
    this.swigCMemOwn = true;
  }

  public final boolean verify(Signature signature) {
    return RecognitionEngineJNI.Verifier_verify(swigCPtr, this, Signature.getCPtr(signature),
        signature);
  }

  public final UserModel getModel() {
    return new UserModel(RecognitionEngineJNI.Verifier_getModel(swigCPtr, this), true);
  }
}
