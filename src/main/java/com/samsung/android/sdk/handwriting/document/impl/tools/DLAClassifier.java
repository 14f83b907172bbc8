/*
 * Wraps a classifier identified by the handle swigCPtr. The static init methods create it from a
 * model path or from model bytes, instance methods pass the handle and this object to DLAJNI, and
 * dispose frees it. Strokes are added and analyzed, and the result is then read back as a Group
 * tree through getResult. swigCMemOwn records whether this object must delete the classifier
 * behind the handle.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

public class DLAClassifier {

  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected DLAClassifier(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives 0 for null, so an absent classifier is passed on as a zero handle.
   */
  protected static long getCPtr(DLAClassifier obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    dispose();
  }

  /**
   * Ownership is cleared before the delete and the handle is zeroed after it, so a second call
   * does nothing, including the call from finalize.
   */
  public synchronized void dispose() {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        DLAJNI.delete_DLAClassifier(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  // from a model file path
  public static DLAClassifier init(String modelPath) {
      long cPtr = DLAJNI.DLAClassifier_init__SWIG_0(modelPath);
      // A zero handle means creation failed and yields null rather than an object.
      return (cPtr == 0) ? null : new DLAClassifier(cPtr, true);
  }

  // from memory
  public static DLAClassifier init(byte[] modelBin) {
      long cPtr = DLAJNI.DLAClassifier_init__SWIG_1(modelBin);
      return (cPtr == 0) ? null : new DLAClassifier(cPtr, true);
  }

  public int addStroke(Stroke Stroke) {
      return DLAJNI.DLAClassifier_addStroke(swigCPtr, this, Stroke);
  }

  public int removeStroke(int id) {
      return DLAJNI.DLAClassifier_removeStroke(swigCPtr, this, id);
  }

  public int analyze(boolean incremental) {
      return DLAJNI.DLAClassifier_analyze(swigCPtr, this, incremental);
  }

  public int classify(boolean incremental) {
      return DLAJNI.DLAClassifier_classify(swigCPtr, this, incremental);
  }

  public int splitAllToTextLines() {
      return DLAJNI.DLAClassifier_splitAllToTextLines(swigCPtr, this);
  }

  public int splitToTextLines(vectori res) {
      return DLAJNI.DLAClassifier_splitToTextLines(swigCPtr, this, vectori.getCPtr(res), res);
  }

  public Group getResult() {
      long cPtr = DLAJNI.DLAClassifier_getResult(swigCPtr, this);
      // The Group is created without ownership, so it never deletes what it points to; null means
      // there is no result.
      return (cPtr == 0) ? null : new Group(cPtr, false);
  }

  public String getModelsDescription() {
      return DLAJNI.DLAClassifier_getModelsDescription(swigCPtr, this);
  }

  public void reset(boolean full) {
      DLAJNI.DLAClassifier_reset(swigCPtr, this, full);
  }

}
