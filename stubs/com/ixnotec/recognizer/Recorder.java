/*
 * Stand-in for the dictation SDK's audio recorder (the SDK's core, an audio device): this host has no
 * microphone, so no audio reaches the output, and stop tells the listener that the recorder stopped.
 */
package com.ixnotec.recognizer;

import android.os.Bundle;

public final class Recorder {

    /** Where the recorded audio goes. */
    public static final class Output {
        RecognizerEvent target;

        public void attach(RecognizerEvent target) {
            this.target = target;
        }
    }

    public final Object processor = null;
    public final Output output = new Output();
    private final RecorderListener listener;

    public Recorder(RecognizerSession session, boolean firstFlag, boolean secondFlag, RecognizerListener recognizer,
            Bundle settings, RecorderListener listener) {
        this.listener = listener;
    }

    public void stop() {
        listener.onStopped();
    }
}
