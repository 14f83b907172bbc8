/*
 * Stand-in for the dictation SDK's closing transaction (the SDK's core): entered with an error code, it
 * finishes the recognition, closes the session's connection when asked, and tells the callbacks.
 */
package com.ixnotec.recognizer;

public abstract class BaseTransaction extends BaseState {

    final int error;
    final String message;
    final String command;
    final boolean closeConnection;

    public BaseTransaction(BaseRecognizer recognizer, int error, String message, String command, boolean closeConnection) {
        super(recognizer);
        this.error = error;
        this.message = message;
        this.command = command;
        this.closeConnection = closeConnection;
    }

    @Override
    public void onEnter() {
        finish();
    }

    @Override
    protected void transition(int error, String text, String command) {
    }

    public void finish() {
        if (closeConnection) {
            owner.session.close();
        }
        owner.finishRecognition();
        if (owner.callbacks != null) {
            owner.callbacks.onError(owner, error, message != null ? message : command);
            owner.callbacks.onComplete(owner);
        }
    }
}
