/*
 * Stand-in for the dictation SDK's exception (the SDK's core).
 */
package com.ixnotec.recognizer;

public class RecognizerException extends Exception {

    public RecognizerException(String message) {
        super(message);
    }
}
