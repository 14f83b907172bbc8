/*
 * Keeps one process-wide last error code in a static field, and turns error codes into unchecked
 * Java exceptions. setError and getError only store and read that field. ThrowUncheckedException
 * never returns, whatever code it gets.
 */
package com.samsung.android.sdk.pen.util;

/**
 * Last error raised by the pen engine, and the unchecked exception each error code maps to.
 */
public class SpenError {
    public static final int E_NONE = 0;
    public static final int E_OUT_OF_MEMORY = 2;
    public static final int E_INVALID_ARG = 7;
    public static final int E_INVALID_STATE = 8;
    public static final int E_ALREADY_CLOSED = 19;
    public static final int E_UNSUPPORTED_TYPE = 9;
    public static final int E_FILE_NOT_FOUND = 11;
    public static final int E_IO = 13;
    public static final int E_OUT_OF_RANGE = 3;

    private static int sLastError = E_NONE;

    public static int getError() {
        return sLastError;
    }

    public static void setError(int error) {
        sLastError = error;
    }

    public static void ThrowUncheckedException(int errno) {
        ThrowUncheckedException(errno, null);
    }

    public static void ThrowUncheckedException(int errno, String message) {
        // A null message adds nothing; otherwise the message follows the base text after one
        // space, e.g. "invalid argument bad size".
        String detail = message == null ? "" : " " + message;
        // E_INVALID_STATE and E_ALREADY_CLOSED both map to IllegalStateException; codes with no
        // case, such as E_NONE, E_FILE_NOT_FOUND or E_IO, fall to default, e.g. 11 gives
        // RuntimeException "error 11".
        switch (errno) {
            case E_OUT_OF_MEMORY:
                throw new OutOfMemoryError("out of memory" + detail);
            case E_OUT_OF_RANGE:
                throw new IndexOutOfBoundsException("index out of range" + detail);
            case E_INVALID_ARG:
                throw new IllegalArgumentException("invalid argument" + detail);
            case E_UNSUPPORTED_TYPE:
                throw new UnsupportedOperationException("unsupported type" + detail);
            case E_INVALID_STATE:
            case E_ALREADY_CLOSED:
                throw new IllegalStateException("invalid state" + detail);
            default:
                throw new RuntimeException("error " + errno + detail);
        }
    }
}
