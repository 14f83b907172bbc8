/*
 * Stand-in for the dictation SDK's prompt sound player (the SDK's core, an audio device): this host plays
 * no sound, so play and stop do nothing.
 */
package com.ixnotec.recognizer;

import java.util.concurrent.Executor;

public final class PromptSound {

    public PromptSound(SoundSource source, Executor executor, RecognizerListener recognizer, SinkListener sink) {
    }

    public void play() {
    }

    public void stop() {
    }
}
