/*
 * Views one node of the layout result through the handle swigCPtr. getChildCount and getChild walk
 * down the tree, getStrokeCount and getStroke give the node's stroke indices, and getLabel gives
 * its type. Groups built by getChild here and by DLAClassifier.getResult are created without
 * ownership.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

public class Group {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected Group(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Group obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
            throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public int getChildCount() {
      return DLAJNI.Group_getChildCount(swigCPtr, this);
  }

  public Group getChild(int baseIndex) {
      long cPtr = DLAJNI.Group_getChild(swigCPtr, this, baseIndex);
      // A zero handle becomes null, and DocumentAnalyzerLib$ResultImpl skips such children.
      return (cPtr == 0) ? null : new Group(cPtr, false);
  }

  public int getStrokeCount() {
      return DLAJNI.Group_getStrokeCount(swigCPtr, this);
  }

  public int getStroke(int baseIndex) {
      return DLAJNI.Group_getStroke(swigCPtr, this, baseIndex);
  }

  public Group$GroupType getLabel() {
      // A label value with no matching constant makes swigToEnum throw IllegalArgumentException.
      return Group$GroupType.swigToEnum(DLAJNI.Group_getLabel(swigCPtr, this));
  }

}
