/*
 * Stand-in for the dictation SDK's result set (the SDK's core): the choices of a recognition.
 */
package com.ixnotec.recognizer;

public interface RecognitionResultSet {

    int getCount();

    RecognitionResult getResult(int index);
}
