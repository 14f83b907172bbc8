/*
 * Start, stop and cancel controls for a recognition. DictationRecognizer forwards cancellation to
 * its current state's onCancel.
 */
package com.ixnotec.recognizer;

public interface RecognizerListener extends RecognizerEvent {
    
    /**
     * Starts recognition.
     *
     */
    public void startRecognition();
    
    /**
     * Stops recognition.
     *
     */
    public void stopRecognition();
    
    /**
     * Cancels recognition.
     * 
     */
    public void cancelRecognition();
}
