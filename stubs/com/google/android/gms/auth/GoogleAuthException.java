/*
 * Stand-in for Google Play services' GoogleAuthException (not served as a jar): the error raised
 * when a Google account token can't be had.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException() {
    }

    public GoogleAuthException(String message) {
        super(message);
    }
}
