/*
 * Stand-in for the recognition engine SDK's NotCompiledException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class NotCompiledException extends RuntimeException {

    public NotCompiledException() {
    }

    public NotCompiledException(String message) {
        super(message);
    }

    public NotCompiledException(String message, Throwable cause) {
        super(message, cause);
    }
}
