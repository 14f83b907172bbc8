/*
 * Stand-in for the recognition engine SDK's UnsupportedSerializationException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class UnsupportedSerializationException extends RuntimeException {

    public UnsupportedSerializationException() {
    }

    public UnsupportedSerializationException(String message) {
        super(message);
    }

    public UnsupportedSerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
