/*
 * On entry, creates an AUDIO_INFO parameter, adds it to the recognizer and attaches the recorder
 * output to it, wrapped in ProcessedAudioTarget when the recorder has a processor, then reports
 * listening. When the recorder ends, the stop sound plays and StopRecordingTransaction starts. A
 * recorder failure or a setup exception leads to transition(3).
 */
package com.ixnotec.recognizer;

final class RecordingState extends ActiveStateBase {
    
    public RecordingState(DictationRecognizer recognizer) {
        super(recognizer);
    }

    @Override
    public final void onEnter() {
        try {
            RecognizerEvent audioInfo = recognizer.command.createParam("AUDIO_INFO");
            recognizer.addParam(audioInfo);
            // startRecorder must have run before this state is entered, because recorder is used
            // here without a null check.
            Recorder recorder = recognizer.recorder;
            Logger.debug(recorder, "Capturing audio from recorder");
            if (recorder.processor != null) {
                recorder.output.attach(new ProcessedAudioTarget(recorder, audioInfo));
            } else {
                recorder.output.attach(audioInfo);
            }
            callbacks().onListening(recognizer);
        } catch (RecognizerException e) {
            Logger.debug(this, "Error starting RecordingState", e);
            transition(3);
        }
    }

    @Override
    public final void onRecorderFailed() {
        transition(3);
    }

    @Override
    public final void onRecorderEnded() {
        if (recognizer.stopSound != null) {
            recognizer.stopSound.play();
        }
        recognizer.startTransaction(new StopRecordingTransaction(recognizer));
    }

    @Override
    public final void onCancel() {
        recognizer.stopRecorder();
    }

    @Override
    public final void onStop() {
        transition(5);
    }

    @Override
    public final void onFinish() {
        // The recorder is stopped before onDone, so callbacks see recording already ended.
        recognizer.stopRecorder();
        callbacks().onDone(recognizer);
    }
}
