/*
 * Stand-in for the dictation SDK's state base (the SDK's core): one step of a recognition. Events that a
 * state does not handle are ignored; transition(...) is where a state ends with an error code.
 */
package com.ixnotec.recognizer;

public abstract class BaseState {

    final BaseRecognizer owner;

    public BaseState(BaseRecognizer owner) {
        this.owner = owner;
    }

    public void onEnter() {
    }

    public void startRecognize() {
    }

    public void onStop() {
    }

    public void onFinish() {
    }

    public void onError(String message) {
    }

    public void onWarning(String message) {
    }

    public void onFailure() {
    }

    public void onIdle() {
    }

    protected final void transition(int error) {
        transition(error, null, null);
    }

    protected final void transition(int error, String text) {
        transition(error, text, null);
    }

    /** Ends the state with the given error code, message and command. */
    protected abstract void transition(int error, String text, String command);
}
