package com.samsung.android.sdk.pen.document;

/**
 * The note file was written by a format version this library does not read. It is a kind of
 * unsupported type, so callers that catch that also catch this.
 */
public class SpenUnsupportedVersionException extends SpenUnsupportedTypeException {
    private static final long serialVersionUID = 1L;

    public SpenUnsupportedVersionException() {
        super();
    }

    public SpenUnsupportedVersionException(String message) {
        super(message);
    }
}
