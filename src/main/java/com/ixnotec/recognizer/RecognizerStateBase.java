/*
 * Common base for the dictation states. It keeps a typed recognizer and sends every error
 * transition into an ErrorTransaction that closes the connection. Recorder and cancel events are
 * ignored unless a subclass overrides them.
 */
package com.ixnotec.recognizer;

abstract class RecognizerStateBase extends BaseState implements StateActions {
    
    protected final DictationRecognizer recognizer;
    
    public RecognizerStateBase(DictationRecognizer recognizer) {
        super(recognizer);
        this.recognizer = recognizer;
    }

    @Override
    protected final void transition(int error, String text, String command) {
        recognizer.startTransaction(new ErrorTransaction(recognizer, error, text, command, true));
    }

    @Override
    public void onRecorderFailed() {}

    @Override
    public void onRecorderStopped() {}

    @Override
    public void onRecorderEnded() {}

    @Override
    public void onCancel() {}
    
    protected final ResultCallbacks callbacks() {
        return (ResultCallbacks)recognizer.callbacks;
    }

}
