package com.samsung.android.sdk.pen.document;

/**
 * The password given for a locked note file is wrong, or the file is not locked.
 */
public class SpenInvalidPasswordException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SpenInvalidPasswordException() {
        super();
    }

    public SpenInvalidPasswordException(String message) {
        super(message);
    }
}
