/*
 * Stand-in for the recognition engine SDK's ReadOnlyPropertyException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class ReadOnlyPropertyException extends RuntimeException {

    public ReadOnlyPropertyException() {
    }

    public ReadOnlyPropertyException(String message) {
        super(message);
    }

    public ReadOnlyPropertyException(String message, Throwable cause) {
        super(message, cause);
    }
}
