package com.samsung.android.sdk.pen.document;

/**
 * A document or object was used after close().
 */
public class SpenAlreadyClosedException extends IllegalStateException {
    private static final long serialVersionUID = 1L;

    public SpenAlreadyClosedException() {
        super();
    }

    public SpenAlreadyClosedException(String message) {
        super(message);
    }
}
