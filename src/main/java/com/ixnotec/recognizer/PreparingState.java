/*
 * First active state. It plays the prompt sound if one is configured and otherwise starts
 * RecordingState at once. A recorder failure or end at this point leads to transition(3), and a
 * stop leads to transition(5).
 */
package com.ixnotec.recognizer;

final class PreparingState extends ActiveStateBase {
    
    public PreparingState(DictationRecognizer recognizer) {
        super(recognizer);
    }

    @Override
    public final void onEnter() {
        // When a prompt plays, this method starts no transaction, so the recognizer stays in this
        // state.
        boolean playing = false;
        if (recognizer.promptSound != null) {
            playing = true;
            recognizer.promptSound.play();
        }
        if (!playing) {
            recognizer.startTransaction(new RecordingState(recognizer));
        }
    }

    @Override
    public final void onRecorderFailed() {
        transition(3);
    }

    @Override
    public final void onRecorderEnded() {
        transition(3);
    }

    @Override
    public final void onStop() {
        transition(5);
    }

}
