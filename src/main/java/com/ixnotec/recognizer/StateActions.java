package com.ixnotec.recognizer;

/**
 * Recorder and cancel events every state must accept; state objects are cast to this type when
 * events arrive.
 */
interface StateActions 
{
    /**
     * Notification that the recorder failed.
     * 
     */
    public void onRecorderFailed();
    
    /**
     * Notification that the recorder stopped.
     * 
     */
    public void onRecorderStopped();
    
    
    /**
     * Notification that the recorder ended.
     * 
     */
    public void onRecorderEnded();
    
    
    /**
     * Cancel recognition
     * 
     */
    public void onCancel();
}
