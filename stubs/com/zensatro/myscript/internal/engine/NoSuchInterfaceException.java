/*
 * Stand-in for the recognition engine SDK's NoSuchInterfaceException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.internal.engine;

public class NoSuchInterfaceException extends RuntimeException {

    public NoSuchInterfaceException() {
    }

    public NoSuchInterfaceException(String message) {
        super(message);
    }

    public NoSuchInterfaceException(String message, Throwable cause) {
        super(message, cause);
    }
}
