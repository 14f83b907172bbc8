/*
 * Stand-in for the layout analyzer's SWIG binding to its native library (libSDKRecognitionDocument,
 * which no registry serves and this build does not hold): no native classifier can be made, so init
 * gives the null pointer (DLAClassifier.init then returns null) and the calls on a pointer answer as
 * for an empty document. EC_SUCCESS is 0, EC_FAIL 1, GT_TEXT 0.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

public final class DLAJNI {

    private DLAJNI() {
    }

    public static int DLAClassifier_EC_SUCCESS_get() {
        return 0;
    }

    public static int DLAClassifier_EC_FAIL_get() {
        return 1;
    }

    public static int Group_GT_TEXT_get() {
        return 0;
    }

    public static void delete_DLAClassifier(long cPtr) {
    }

    public static long DLAClassifier_init__SWIG_0(String modelPath) {
        return 0;
    }

    public static long DLAClassifier_init__SWIG_1(byte[] modelBin) {
        return 0;
    }

    public static int DLAClassifier_addStroke(long cPtr, DLAClassifier self, Stroke stroke) {
        return DLAClassifier_EC_FAIL_get();
    }

    public static int DLAClassifier_removeStroke(long cPtr, DLAClassifier self, int id) {
        return DLAClassifier_EC_FAIL_get();
    }

    public static int DLAClassifier_analyze(long cPtr, DLAClassifier self, boolean incremental) {
        return DLAClassifier_EC_FAIL_get();
    }

    public static int DLAClassifier_classify(long cPtr, DLAClassifier self, boolean incremental) {
        return DLAClassifier_EC_FAIL_get();
    }

    public static int DLAClassifier_splitAllToTextLines(long cPtr, DLAClassifier self) {
        return DLAClassifier_EC_FAIL_get();
    }

    public static int DLAClassifier_splitToTextLines(long cPtr, DLAClassifier self, long resPtr, vectori res) {
        return DLAClassifier_EC_FAIL_get();
    }

    public static long DLAClassifier_getResult(long cPtr, DLAClassifier self) {
        return 0;
    }

    public static String DLAClassifier_getModelsDescription(long cPtr, DLAClassifier self) {
        return "";
    }

    public static void DLAClassifier_reset(long cPtr, DLAClassifier self, boolean full) {
    }

    public static int Group_getChildCount(long cPtr, Group self) {
        return 0;
    }

    public static long Group_getChild(long cPtr, Group self, int index) {
        return 0;
    }

    public static int Group_getStrokeCount(long cPtr, Group self) {
        return 0;
    }

    public static int Group_getStroke(long cPtr, Group self, int index) {
        return -1;
    }

    public static int Group_getLabel(long cPtr, Group self) {
        return Group_GT_TEXT_get();
    }
}
