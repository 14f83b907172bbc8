/*
 * Stand-in for the dictation SDK's recognition result (the SDK's core): one choice's text.
 */
package com.ixnotec.recognizer;

public interface RecognitionResult {

    String getText();
}
