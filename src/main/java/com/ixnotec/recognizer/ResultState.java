/*
 * Final state after a successful recognition. It logs the top choice and any non-empty suggestion,
 * finishes the recognition, then calls onResult and onComplete and plays the result sound, in that
 * order.
 */
package com.ixnotec.recognizer;

final class ResultState extends RecognizerStateBase
{
    private final String[] choices;
    private final int[] scores;
    private final String suggestion;
    
    public ResultState(DictationRecognizer recognizer, String[] choices, int[] scores, String suggestion) {
        super(recognizer);
        this.choices = choices;
        this.scores = scores;
        this.suggestion = suggestion;
    }
    
    @Override
    public final void onEnter() {
        
        // This is skipped when the choices array is empty.
        if (choices.length > 0) {
            Logger.debug(this, "Recognition result top choice: '" + choices[0] + "'");
        }
        
        if (suggestion != null && suggestion.length() > 0) {
            Logger.debug(this, "Recognition suggestion: " + suggestion);
        }
        
        // Recognition is finished before the callbacks run, so listeners see it already complete.
        recognizer.finishRecognition();
        
        callbacks().onResult(recognizer, choices, scores, suggestion);
        
        callbacks().onComplete(recognizer);
        
        if (recognizer.resultSound != null) {
            recognizer.resultSound.play();
        }
    }

}
