/*
 * Stand-in for the recognition engine SDK's TypeNotConcreteException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.internal.engine;

public class TypeNotConcreteException extends RuntimeException {

    public TypeNotConcreteException() {
    }

    public TypeNotConcreteException(String message) {
        super(message);
    }

    public TypeNotConcreteException(String message, Throwable cause) {
        super(message, cause);
    }
}
