/*
 * Tags each recognizer result with one of six kinds, UNKNOWN among them.
 */
package com.samsung.android.sdk.pen.plugin.interfaces;

public interface SpenRecognizerResultInterface {
    enum ResultType {
        TEXT,
        DOCUMENT,
        SHAPE,
        MATH,
        CONTEXT,
        UNKNOWN
    }
    ResultType getResultType();
}
