/*
 * Text and score pair built by RecognitionResults.getResult, of which only the text is exposed
 * here.
 */
package com.ixnotec.recognizer;

final class ResultItem implements RecognitionResult 
{
    private final String text;
    private final int score;
    
    ResultItem(String text, int score) {
        this.text = text;
        this.score = score;
    }

    @Override
    public final String getText() {
        return text;
    }

}
