package com.samsung.android.sdk.handwriting;

/**
 * This exception is thrown when not initialized.
 */

public class UninitializedException extends RuntimeException {
    /**
     * Constructor for UninitializedException class
     *
     * @param detailedMessage String message to be displayed detailing the reason for the exception
     */
    public UninitializedException(String detailedMessage){
        super(detailedMessage);
    }
}
