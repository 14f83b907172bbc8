/*
 * Stand-in for the recognition engine SDK's NoSuchObjectException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.internal.engine;

public class NoSuchObjectException extends RuntimeException {

    public NoSuchObjectException() {
    }

    public NoSuchObjectException(String message) {
        super(message);
    }

    public NoSuchObjectException(String message, Throwable cause) {
        super(message, cause);
    }
}
