package com.samsung.android.sdk.handwriting.text;

/**
 * Thrown when a text recognizer is called in a state that does not allow the call.
 */
public class IncorrectUsageException extends RuntimeException {

    public IncorrectUsageException(String detailedMessage) {
        super(detailedMessage);
    }
}
