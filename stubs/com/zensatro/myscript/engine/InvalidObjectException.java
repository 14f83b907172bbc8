/*
 * Stand-in for the recognition engine SDK's InvalidObjectException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class InvalidObjectException extends RuntimeException {

    public InvalidObjectException() {
    }

    public InvalidObjectException(String message) {
        super(message);
    }

    public InvalidObjectException(String message, Throwable cause) {
        super(message, cause);
    }
}
