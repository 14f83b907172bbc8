/*
 * Stand-in for the dictation SDK's session with its speech server (a server that this build cannot
 * reach): it runs the SDK's background work on one thread and has no server, so a recognition gets no
 * answer.
 */
package com.ixnotec.recognizer;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class RecognizerSession {

    public final Executor executor = Executors.newSingleThreadExecutor();

    void open(ParameterBundle parameters) {
    }

    /** The recognized choices for the given parameters; null: no server answers. */
    String[] recognize(List<RecognizerEvent> params) {
        return null;
    }

    void close() {
    }
}
