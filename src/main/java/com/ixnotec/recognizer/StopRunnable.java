/*
 * Posted by RecorderAdapter.onStopped so that onRecorderStopped reaches the recognizer's current
 * state on the UI thread.
 */
package com.ixnotec.recognizer;

final class StopRunnable implements Runnable {
    
    private RecorderAdapter adapter;

    StopRunnable(RecorderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        ((StateActions)adapter.recognizer.state).onRecorderStopped();
    }
    
}
