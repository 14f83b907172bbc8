/*
 * Unchecked exception for a rejected operation; when it is built from a cause, the cause's message
 * becomes or is appended to its own message, and the cause is kept for the stack trace.
 */
package com.samsung.android.camera.core2.exception;

import java.util.Locale;

public class InvalidOperationException extends RuntimeException {
    public InvalidOperationException(String message) {
        super(message);
    }

    public InvalidOperationException(String message, Throwable cause) {
        super(getCombinedMessage(message, cause), cause);
    }

    public InvalidOperationException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    private static String getCombinedMessage(String msg, Throwable cause) {
        return String.format(Locale.UK, "%s, cause: %s", msg, cause.getMessage());
    }
}
