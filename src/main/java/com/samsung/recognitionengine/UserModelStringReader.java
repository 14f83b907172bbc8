/*
 * Reader that wraps a model String for UserModel.readModel. It keeps the derived native address in
 * swigCPtr2 and the upcast base address in the inherited swigCPtr.
 */
package com.samsung.recognitionengine;

public final class UserModelStringReader extends UserModelReader {
  private long swigCPtr2;

  private UserModelStringReader(long cPtr, boolean cMemoryOwn) {
    super(RecognitionEngineJNI.UserModelStringReader_SWIGUpcast(cPtr), true);
    swigCPtr2 = cPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected final void finalize() {
    delete();
  }

  public final synchronized void delete() {
    // The derived object is freed first. Because that clears swigCMemOwn, the super.delete call
    // only zeros the base address and frees nothing twice.
    if (swigCPtr2 != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_UserModelStringReader(swigCPtr2);
      }
      swigCPtr2 = 0;
    }
    super.delete();
  }

  public UserModelStringReader(String string) {
    this(RecognitionEngineJNI.new_UserModelStringReader(string), true);
  }

}
