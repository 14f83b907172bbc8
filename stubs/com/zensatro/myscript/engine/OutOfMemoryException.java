/*
 * Stand-in for the recognition engine SDK's OutOfMemoryException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class OutOfMemoryException extends RuntimeException {

    public OutOfMemoryException() {
    }

    public OutOfMemoryException(String message) {
        super(message);
    }

    public OutOfMemoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
