package com.samsung.android.sdk.pen.recognizer;

/**
 * Thrown when a recognizer of the pen SDK is used before its engine is initialized.
 */
public class SpenUninitializedException extends RuntimeException {

    public SpenUninitializedException(String detailedMessage) {
        super(detailedMessage);
    }
}
