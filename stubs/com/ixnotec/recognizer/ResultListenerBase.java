/*
 * Stand-in for the dictation SDK's base result listener (the SDK's core): the end of a recognition, and
 * the error that ended it.
 */
package com.ixnotec.recognizer;

public interface ResultListenerBase {

    void onComplete(RecognizerListener recognizer);

    void onError(RecognizerListener recognizer, int error, String message);
}
