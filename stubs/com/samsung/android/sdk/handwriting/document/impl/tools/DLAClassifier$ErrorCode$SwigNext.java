/*
 * Stand-in for the SWIG binding's counter behind DLAClassifier$ErrorCode (part of the binding that
 * DLAJNI stands in for): the value the next constant without its own value takes.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

final class DLAClassifier$ErrorCode$SwigNext {
    static int next = 0;
}
