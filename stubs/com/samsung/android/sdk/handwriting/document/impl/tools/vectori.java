/*
 * Stand-in for the layout analyzer's SWIG wrapper of a native int vector (part of the binding that
 * DLAJNI stands in for): a pointer that is 0 for a vector the native side never made.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

public class vectori {

    private long swigCPtr;

    public static long getCPtr(vectori obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
}
