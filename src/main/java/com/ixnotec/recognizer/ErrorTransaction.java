package com.ixnotec.recognizer;

/**
 * Error transaction
 *
 */
final class ErrorTransaction extends BaseTransaction implements StateActions
{
    /**
     * Kept typed as DictationRecognizer to reach its recorder and sounds.
     */
    private final DictationRecognizer recognizer;

    /**
     * Construct a new instance
     * 
     * @param recognizer The owning recognizer instance
     * @param error The error state
     * @param message The error message
     * @param command The command value
     * @param closeConnection True to close the connection
     */
    public ErrorTransaction(DictationRecognizer recognizer, int error, String message, String command, boolean closeConnection) 
    {
        super(recognizer, error, message, command, closeConnection);
        this.recognizer = recognizer;
    }

    /**
     * Recorder events and cancel are ignored once an error transaction is running.
     */
    @Override
    public final void onRecorderFailed() {}

    @Override
    public final void onRecorderStopped() {}

    @Override
    public final void onRecorderEnded() {}

    @Override
    public final void onCancel() {}

    /**
     * Order matters: the recorder and prompt sound stop before the base finish, and the error
     * sound plays only after it, so it is not cut off or mixed with the prompt.
     */
    @Override
    public final void finish() {
        
        recognizer.stopRecorder();
        
        if (recognizer.promptSound != null) {
            recognizer.promptSound.stop();
        }
        
        super.finish();
        
        if (recognizer.errorSound != null) {
            recognizer.errorSound.play();
        }
    }

}
