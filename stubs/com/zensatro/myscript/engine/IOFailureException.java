/*
 * Stand-in for the recognition engine SDK's IOFailureException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class IOFailureException extends RuntimeException {

    public IOFailureException() {
    }

    public IOFailureException(String message) {
        super(message);
    }

    public IOFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
