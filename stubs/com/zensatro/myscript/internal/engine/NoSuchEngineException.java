/*
 * Stand-in for the recognition engine SDK's NoSuchEngineException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.internal.engine;

public class NoSuchEngineException extends RuntimeException {

    public NoSuchEngineException() {
    }

    public NoSuchEngineException(String message) {
        super(message);
    }

    public NoSuchEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
