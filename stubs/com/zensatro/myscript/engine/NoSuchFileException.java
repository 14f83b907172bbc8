/*
 * Stand-in for the recognition engine SDK's NoSuchFileException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class NoSuchFileException extends RuntimeException {

    public NoSuchFileException() {
    }

    public NoSuchFileException(String message) {
        super(message);
    }

    public NoSuchFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
