/*
 * Stand-in for the recognition engine SDK's InvalidUserBufferException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.internal.engine;

public class InvalidUserBufferException extends RuntimeException {

    public InvalidUserBufferException() {
    }

    public InvalidUserBufferException(String message) {
        super(message);
    }

    public InvalidUserBufferException(String message, Throwable cause) {
        super(message, cause);
    }
}
