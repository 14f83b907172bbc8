package com.ixnotec.recognizer;

/**
 * Recorder listener that forwards recorder events to the recognizer's state
 * on the UI thread.
 *
 */
final class RecorderAdapter implements RecorderListener {
    
    /**
     * Package-visible so the posted runnables can reach the current state.
     */
    final DictationRecognizer recognizer;
    
    /**
     * Construct a new instance
     * 
     * @param recognizer The owning recognizer instance
     */
    RecorderAdapter(DictationRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public final void onStopped() {
        // State changes run on the UI thread, so the state is read when the runnable runs, not
        // when the event fired.
        UiThread.post(new StopRunnable(this));
    }

    @Override
    public final void onLevel(float level) {
        // Forwarded directly, without posting to the UI thread.
        recognizer.listener.onLevelChanged(level);
    }

    @Override
    public final void onError(int state) 
    {
        // The code is read later on the UI thread by ErrorRunnable.
        UiThread.post(new ErrorRunnable(this, state));
    }

}
