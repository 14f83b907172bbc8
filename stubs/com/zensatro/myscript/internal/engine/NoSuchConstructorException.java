/*
 * Stand-in for the recognition engine SDK's NoSuchConstructorException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.internal.engine;

public class NoSuchConstructorException extends RuntimeException {

    public NoSuchConstructorException() {
    }

    public NoSuchConstructorException(String message) {
        super(message);
    }

    public NoSuchConstructorException(String message, Throwable cause) {
        super(message, cause);
    }
}
