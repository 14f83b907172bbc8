package com.ixnotec.recognizer;

/**
 * Result set of a recognition.
 *
 */
final class RecognitionResults implements RecognitionResultSet {
    
    private String grammarTag;
    private String[] choices;
    private int[] scores;
    
    /**
     * Construct a new instance
     * 
     * @param choices The recognized texts
     * @param scores The scores of the choices
     * @param grammarTag The grammar tag
     */
    public RecognitionResults(String[] choices, int[] scores, String grammarTag) {
        // Null arrays become empty so getCount and getResult never dereference null.
        this.choices = choices != null ? choices : new String[0];
        this.scores = scores != null ? scores : new int[0];
        this.grammarTag = grammarTag;
    }

    /* (non-Javadoc)
     * @see com.ixnotec.recognizer.RecognitionResultSet#getCount()
     */
    @Override
    public final int getCount() {
        // Count follows scores, so choices must be at least as long as scores or getResult can
        // overrun choices.
        return scores.length;
    }

    /* (non-Javadoc)
     * @see com.ixnotec.recognizer.RecognitionResultSet#getResult(int)
     */
    @Override
    public final RecognitionResult getResult(int index) {
        // Bounds are checked against scores only; choices is read at the same index.
        if (index < 0 || index >= scores.length) {
            throw new IndexOutOfBoundsException("index must be >= 0 and < getResultCount().");
        }
        return new ResultItem(choices[index], scores[index]);
    }

}
