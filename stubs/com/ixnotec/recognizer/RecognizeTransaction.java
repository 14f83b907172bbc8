/*
 * Stand-in for the dictation SDK's opening transaction (the SDK's core): gathers the recognizer's
 * parameters, starts the recorder and hands on to the state that plays the prompt.
 */
package com.ixnotec.recognizer;

final class RecognizeTransaction extends RecognizerStateBase {

    RecognizeTransaction(DictationRecognizer recognizer) {
        super(recognizer);
    }

    @Override
    public void onEnter() {
        ParameterBundle parameters = new ParameterBundle();
        recognizer.addParameters(parameters);
        recognizer.session.open(parameters);
        recognizer.startRecorder();
        recognizer.startTransaction(new PreparingState(recognizer));
    }
}
