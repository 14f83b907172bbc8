/*
 * Stand-in for the recognition engine SDK's UnmatchedInputUnitException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class UnmatchedInputUnitException extends RuntimeException {

    public UnmatchedInputUnitException() {
    }

    public UnmatchedInputUnitException(String message) {
        super(message);
    }

    public UnmatchedInputUnitException(String message, Throwable cause) {
        super(message, cause);
    }
}
