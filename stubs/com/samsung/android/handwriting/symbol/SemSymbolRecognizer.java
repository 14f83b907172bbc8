/*
 * Stand-in for the platform's symbol recognizer (a class of the maker's framework that no registry
 * serves): this host has no recognition engine, so it recognizes no symbol in the strokes it is
 * given.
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

    public SemSymbolRecognizer(Context context) {
    }

    public void close() {
    }

    public void addStroke(float[] x, float[] y) {
    }

    public void clearStrokes() {
    }

    public Result recognize() {
        return new Result();
    }

    public void requestRecognition(ResultListener listener) {
        listener.onResult(recognize());
    }
}
