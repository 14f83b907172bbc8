/*
 * Stand-in for the recognition engine SDK's InvalidSizeException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.internal.engine;

public class InvalidSizeException extends RuntimeException {

    public InvalidSizeException() {
    }

    public InvalidSizeException(String message) {
        super(message);
    }

    public InvalidSizeException(String message, Throwable cause) {
        super(message, cause);
    }
}
