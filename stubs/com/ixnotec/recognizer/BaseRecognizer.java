/*
 * Stand-in for the dictation SDK's recognizer base (the SDK's core, which no registry serves): holds the
 * configuration, the session and the result callbacks, runs one state or transaction at a time, and
 * collects the parameters that a recognition sends. This host has no speech server, so the session sends
 * nothing (see RecognizerSession).
 */
package com.ixnotec.recognizer;

import java.util.ArrayList;

public abstract class BaseRecognizer implements RecognizerListener {

    protected final RecognizerConfig config;
    protected final RecognizerSession session;
    protected final ResultListenerBase callbacks;
    protected final RecognizerCommand command;
    protected String dictationLanguage;
    protected BaseState state;
    final ArrayList<RecognizerEvent> params = new ArrayList<RecognizerEvent>();

    protected BaseRecognizer(RecognizerConfig config, RecognizerSession session, ResultListenerBase callbacks) {
        this.config = config;
        this.session = session;
        this.callbacks = callbacks;
        this.command = new RecognizerCommand();
    }

    /** Adds the recognizer's own values to the parameters that a recognition sends. */
    protected abstract void addParameters(ParameterBundle parameters);

    @Override
    public void startRecognition() {
        state.startRecognize();
    }

    @Override
    public void stopRecognition() {
        state.onStop();
    }

    /** Makes the given state or transaction the current one and enters it. */
    final void startTransaction(BaseState next) {
        state = next;
        next.onEnter();
    }

    final void addParam(RecognizerEvent param) {
        params.add(param);
    }

    /** Ends the current recognition: its parameters are dropped. */
    final void finishRecognition() {
        params.clear();
    }
}
