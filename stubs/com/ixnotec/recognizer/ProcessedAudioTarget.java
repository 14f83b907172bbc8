/*
 * Stand-in for the dictation SDK's audio target that runs the recorder's processor before the audio
 * reaches its parameter (the SDK's core).
 */
package com.ixnotec.recognizer;

public final class ProcessedAudioTarget implements RecognizerEvent {

    final Recorder recorder;
    final RecognizerEvent target;

    public ProcessedAudioTarget(Recorder recorder, RecognizerEvent target) {
        this.recorder = recorder;
        this.target = target;
    }
}
