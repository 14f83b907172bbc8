/*
 * Stand-in for the recognition engine SDK's PrematureEndOfDataException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class PrematureEndOfDataException extends RuntimeException {

    public PrematureEndOfDataException() {
    }

    public PrematureEndOfDataException(String message) {
        super(message);
    }

    public PrematureEndOfDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
