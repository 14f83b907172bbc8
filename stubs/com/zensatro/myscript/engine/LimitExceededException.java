/*
 * Stand-in for the recognition engine SDK's LimitExceededException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class LimitExceededException extends RuntimeException {

    public LimitExceededException() {
    }

    public LimitExceededException(String message) {
        super(message);
    }

    public LimitExceededException(String message, Throwable cause) {
        super(message, cause);
    }
}
