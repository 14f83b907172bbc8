package com.zensatro.im;

/**
 * Generic unchecked exception for native function failures.
 */
public class NativeException extends RuntimeException {

    /**
     * Fixed so the serialized form stays compatible across builds.
     */
    static final long serialVersionUID = 1L;

    public NativeException(String message) {
        super(message);
    }

    public NativeException(String message, Throwable cause) {
        super(message, cause);
    }
}
