package com.ixnotec.recognizer;

/**
 * Dictation recognizer with a recorder and optional prompt sounds.
 *
 */
public final class DictationRecognizer extends BaseRecognizer implements RecognizerListener {
    
    /**
     * Both flags are passed unchanged to each new Recorder.
     */
    private final boolean firstRecorderFlag;
    private final boolean secondRecorderFlag;
    private final String dictationType;
    private final RecorderListener recorderListener;
    private final SinkListener sinkListener;
    
    /**
     * Package-visible so states and adapters can reach the listener and sounds directly.
     */
    final AudioLevelListener listener;
    final PromptSound promptSound;
    final PromptSound stopSound;
    final PromptSound resultSound;
    final PromptSound errorSound;
    
    /**
     * Null whenever no recorder is running; set by startRecorder and cleared by stopRecorder.
     */
    Recorder recorder;
    
    /**
     * Construct a new instance
     * 
     * @param config The recognizer configuration
     * @param session The session
     * @param dictationType The dictation type
     * @param firstRecorderFlag First flag passed to the recorder
     * @param secondRecorderFlag Second flag passed to the recorder
     * @param dictationLanguage The dictation language
     * @param promptSource The source for the prompt sound
     * @param stopSource The source for the stop sound
     * @param resultSource The source for the result sound
     * @param errorSource The source for the error sound
     * @param listener The audio level listener
     * @param callbacks The result callbacks
     */
    public DictationRecognizer(
            RecognizerConfig config, 
            RecognizerSession session, 
            String dictationType, 
            boolean firstRecorderFlag,
            boolean secondRecorderFlag,
            String dictationLanguage, 
            SoundSource promptSource,
            SoundSource stopSource,
            SoundSource resultSource,
            SoundSource errorSource,
            AudioLevelListener listener, 
            ResultCallbacks callbacks) {
        
        // The base receives the session and callbacks before any state or sound is built.
        super(config, session, callbacks);
        
        this.dictationLanguage = dictationLanguage;
        this.listener = listener;
        // One adapter and one sink are shared by every recorder and prompt sound this instance
        // creates.
        recorderListener = new RecorderAdapter(this);
        sinkListener = new RecognizerSink(this);
        // No recorder exists until startRecorder is called.
        recorder = null;
        
        this.dictationType = dictationType;
        this.firstRecorderFlag = firstRecorderFlag;
        this.secondRecorderFlag = secondRecorderFlag;
        
        // A null source leaves that sound null; every use checks for null before playing.
        promptSound = promptSource == null ? null : new PromptSound(promptSource, session.executor, this, sinkListener);
        stopSound = stopSource == null ? null : new PromptSound(stopSource, session.executor, this, sinkListener);
        resultSound = resultSource == null ? null : new PromptSound(resultSource, session.executor, this, sinkListener);
        errorSound = errorSource == null ? null : new PromptSound(errorSource, session.executor, this, sinkListener);
        
        // Set last, after all fields exist, since states read them.
        state = new StartingState(this);
    }

    /* (non-Javadoc)
     * @see com.ixnotec.recognizer.BaseRecognizer#addParameters(com.ixnotec.recognizer.ParameterBundle)
     */
    @Override
    protected final void addParameters(ParameterBundle parameters) 
    {
        // Both values are sent even when null.
        parameters.put("dictation_language", dictationLanguage);
        parameters.put("dictation_type", dictationType);
    }

    /* (non-Javadoc)
     * @see com.ixnotec.recognizer.RecognizerListener#cancelRecognition()
     */
    @Override
    public final void cancelRecognition()
    {
        ((StateActions)state).onCancel();
    }
    
    /**
     * Start the recorder
     *
     */
    public final void startRecorder() {
        // Replaces any current recorder without stopping it; call stopRecorder first to avoid
        // leaving one running.
        recorder = new Recorder(
                session, 
                firstRecorderFlag, 
                secondRecorderFlag, 
                this, 
                config.recorderSettings, 
                recorderListener);
    }
    
    /**
     * Stop the recorder and remove it
     * 
     */
    public final void stopRecorder() {
        // Idempotent: repeated calls are no-ops once the recorder is cleared.
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }
}
