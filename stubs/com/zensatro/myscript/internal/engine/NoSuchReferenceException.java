/*
 * Stand-in for the recognition engine SDK's NoSuchReferenceException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.internal.engine;

public class NoSuchReferenceException extends RuntimeException {

    public NoSuchReferenceException() {
    }

    public NoSuchReferenceException(String message) {
        super(message);
    }

    public NoSuchReferenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
