/*
 * Stand-in for the platform's symbol recognizer (a class of the maker's framework that no registry
 * serves): this host has no recognition engine, so it keeps the strokes it is given and recognizes no
 * symbol in them.
 */
package com.samsung.android.handwriting.symbol;

import android.content.Context;

public class SemSymbolRecognizer {

    /** The recognized symbols and the strokes each spans. */
    public static class Result {
        public String[] getResult() {
            return new String[0];
        }

        public int getStartStrokeIndex(int index) {
            throw new IndexOutOfBoundsException("No symbol " + index);
        }

        public int getEndStrokeIndex(int index) {
            throw new IndexOutOfBoundsException("No symbol " + index);
        }
    }

    /** Receives the result of a requested recognition. */
    public interface ResultListener {
        void onResult(Result result);
    }

    private int mStrokeCount;

    public SemSymbolRecognizer(Context context) {
    }

    public void close() {
        mStrokeCount = 0;
    }

    public void addStroke(float[] x, float[] y) {
        mStrokeCount++;
    }

    public void clearStrokes() {
        mStrokeCount = 0;
    }

    public Result recognize() {
        return new Result();
    }

    public void requestRecognition(ResultListener listener) {
        listener.onResult(recognize());
    }
}
