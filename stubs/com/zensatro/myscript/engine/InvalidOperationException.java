/*
 * Stand-in for the recognition engine SDK's InvalidOperationException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class InvalidOperationException extends RuntimeException {

    public InvalidOperationException() {
    }

    public InvalidOperationException(String message) {
        super(message);
    }

    public InvalidOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
