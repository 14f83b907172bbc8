/*
 * Stand-in for the recognition engine SDK's InvalidCallbackException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.internal.engine;

public class InvalidCallbackException extends RuntimeException {

    public InvalidCallbackException() {
    }

    public InvalidCallbackException(String message) {
        super(message);
    }

    public InvalidCallbackException(String message, Throwable cause) {
        super(message, cause);
    }
}
