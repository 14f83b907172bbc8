/*
 * Stand-in for the recognition engine SDK's InvalidCertificateException, which the shipped binding lacks: the unchecked
 * exception the engine's exception factory raises for its native error code.
 */
package com.zensatro.myscript.engine;

public class InvalidCertificateException extends RuntimeException {

    public InvalidCertificateException() {
    }

    public InvalidCertificateException(String message) {
        super(message);
    }

    public InvalidCertificateException(String message, Throwable cause) {
        super(message, cause);
    }
}
