package com.ixnotec.recognizer;

/**
 * Base for recognizer states that share error and idle transitions
 *
 */
abstract class ActiveStateBase extends RecognizerStateBase {
    
    /**
     * Construct a new instance
     * 
     * @param recognizer The owning recognizer instance
     */
    public ActiveStateBase(DictationRecognizer recognizer) {
        super(recognizer);
    }

    /**
     * Errors and failures both end in transition code 3 and idle in code 1; final so every active
     * state shares these exits.
     */
    @Override
    public final void onError(String message) {
        transition(3, message);
    }

    @Override
    public final void onWarning(String message) {
        // The warning text travels as the command argument, with no message.
        transition(2, null, message);
    }

    @Override
    public final void onFailure() {
        transition(3);
    }

    @Override
    public final void onIdle() {
        transition(1);
    }

}
