/*
 * Stand-in for the recognition engine SDK's ModificationAccessDeniedException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class ModificationAccessDeniedException extends RuntimeException {

    public ModificationAccessDeniedException() {
    }

    public ModificationAccessDeniedException(String message) {
        super(message);
    }

    public ModificationAccessDeniedException(String message, Throwable cause) {
        super(message, cause);
    }
}
