package com.samsung.android.sdk.pen.document;

/**
 * The file is not a note document this library can read.
 */
public class SpenUnsupportedTypeException extends Exception {
    private static final long serialVersionUID = 1L;

    public SpenUnsupportedTypeException() {
        super();
    }

    public SpenUnsupportedTypeException(String message) {
        super(message);
    }
}
