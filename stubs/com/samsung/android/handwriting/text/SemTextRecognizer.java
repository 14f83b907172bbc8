/*
 * Stand-in for the platform's text recognizer (a class of the maker's framework that no registry
 * serves): this host has no recognition engine and no language data, so it ignores its settings,
 * counts the strokes, supports no language and recognizes no text. Recognizing with no stroke is a
 * usage error.
 */
package com.samsung.android.handwriting.text;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SemTextRecognizer {

    public enum RecognitionType {
        TEXT_PLAIN, EMAIL, URL, NUMBER, PHONE
    }

    public enum RecognitionMode {
        CHARACTER, SINGLE_LINE, MULTI_LINE, OVERLAY
    }

    /** The recognized candidates and where each character starts and ends in the strokes. */
    public static class Result {
        public String[] getCandidates() {
            return new String[0];
        }

        public int getStartStrokeIndex(int pos) {
            throw new IndexOutOfBoundsException("No character " + pos);
        }

        public int getStartPointOffset(int pos) {
            throw new IndexOutOfBoundsException("No character " + pos);
        }

        public int getEndStrokeIndex(int pos) {
            throw new IndexOutOfBoundsException("No character " + pos);
        }

        public int getEndPointOffset(int pos) {
            throw new IndexOutOfBoundsException("No character " + pos);
        }
    }

    /** Receives the result of a requested recognition. */
    public interface Listener {
        void onResult(Result result);
    }

    private int mStrokeCount;

    public SemTextRecognizer(Context context, boolean useNwsNoH) {
    }

    public void close() {
        mStrokeCount = 0;
    }

    public void setLanguage(String language) {
    }

    public void setRecognitionType(RecognitionType type) {
    }

    public void setRecognitionMode(RecognitionMode mode) {
    }

    public void setUserDictionary(List<String> dicts) {
    }

    public void addStroke(float[] x, float[] y) {
        mStrokeCount++;
    }

    public void clearStrokes() {
        mStrokeCount = 0;
    }

    public Result recognize() {
        if (mStrokeCount == 0) {
            throw new SemIncorrectUsageException("No stroke to recognize");
        }
        return new Result();
    }

    public void requestRecognition(Listener listener) {
        listener.onResult(recognize());
    }

    public void cancel() {
    }

    public List<String> getSupportedLanguages() {
        return new ArrayList<String>();
    }
}
