/*
 * Stand-in for the recognition engine SDK's CanceledException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class CanceledException extends RuntimeException {

    public CanceledException() {
    }

    public CanceledException(String message) {
        super(message);
    }

    public CanceledException(String message, Throwable cause) {
        super(message, cause);
    }
}
