/*
 * Stand-in for the recognition engine SDK's RuntimeErrorException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class RuntimeErrorException extends RuntimeException {

    public RuntimeErrorException() {
    }

    public RuntimeErrorException(String message) {
        super(message);
    }

    public RuntimeErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
