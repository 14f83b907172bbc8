/*
 * Sink listener that holds its recognizer. DictationRecognizer passes the same instance to every
 * prompt sound it creates.
 */
package com.ixnotec.recognizer;

final class RecognizerSink implements SinkListener {
    
    final DictationRecognizer recognizer;

    RecognizerSink(DictationRecognizer recognizer) {
        this.recognizer = recognizer;
    } 

}
