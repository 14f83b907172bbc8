package com.ixnotec.recognizer;

/**
 * Callbacks for the recognizer.
 *
 */
public interface ResultCallbacks extends ResultListenerBase {
    
    /**
     * Notification that the recognizer is capturing audio.
     * 
     * @param recognizer The recognizer
     */
    public abstract void onListening(RecognizerListener recognizer);
    
    /**
     * Delivers the recognition results.
     * 
     * @param recognizer The recognizer
     * @param choices The recognition choices
     * @param scores The recognition scores
     * @param suggestion The recognition suggestion
     */
    public abstract void onResult(
            RecognizerListener recognizer, 
            String[] choices, 
            int[] scores, 
            String suggestion);
    
    /**
     * Notification that recording has finished.
     * 
     * @param recognizer The recognizer
     */
    public abstract void onDone(RecognizerListener recognizer);
}
