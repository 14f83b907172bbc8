/*
 * Turns a recorder error code posted by RecorderAdapter into a recorder-failed or recorder-ended
 * event for the recognizer's current state.
 */
package com.ixnotec.recognizer;

final class ErrorRunnable implements Runnable {
    
    private RecorderAdapter adapter;
    private int errorCode;

    ErrorRunnable(RecorderAdapter adapter, int errorCode) {
        this.adapter = adapter;
        this.errorCode = errorCode;
    }

    /**
     * The state is read when this runs, not when it was posted, so a transition in between decides
     * which handler is called.
     */
    @Override
    public final void run() {
        // Code 4 is a recorder failure; any other code ends the recording
        if (errorCode == 4) {
            Logger.error(adapter.recognizer, "Recorder error");
            ((StateActions)adapter.recognizer.state).onRecorderFailed();
        } else {
            ((StateActions)adapter.recognizer.state).onRecorderEnded();
        }
    }
    
}
