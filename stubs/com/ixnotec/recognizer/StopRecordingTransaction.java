/*
 * Stand-in for the dictation SDK's transaction that sends the recorded audio for recognition (the SDK's
 * core): the session answers with the result set, or null where it has no server, which ends the
 * recognition with error code 3.
 */
package com.ixnotec.recognizer;

final class StopRecordingTransaction extends RecognizerStateBase {

    StopRecordingTransaction(DictationRecognizer recognizer) {
        super(recognizer);
    }

    @Override
    public void onEnter() {
        recognizer.stopRecorder();
        String[] choices = recognizer.session.recognize(recognizer.params);
        if (choices == null) {
            transition(3, "No speech server");
            return;
        }
        int[] scores = new int[choices.length];
        recognizer.startTransaction(new ResultState(recognizer, choices, scores, null));
    }
}
