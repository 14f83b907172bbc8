/*
 * Initial state set by DictationRecognizer's constructor. Entering it does nothing, and
 * startRecognize logs and then begins a RecognizeTransaction.
 */
package com.ixnotec.recognizer;

final class StartingState extends RecognizerStateBase {
    
    public StartingState(DictationRecognizer recognizer) {
        super(recognizer);
    }

    @Override
    public final void onEnter() {}

    @Override
    public final void startRecognize() {
        Logger.debug(this, "Starting recognize transaction");
        recognizer.startTransaction(new RecognizeTransaction(recognizer));
    }
}
