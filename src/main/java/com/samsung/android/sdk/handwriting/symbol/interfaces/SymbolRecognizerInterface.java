package com.samsung.android.sdk.handwriting.symbol.interfaces;

/**
 * What a symbol recognition engine (the framework's or the SDK's own) offers to SymbolRecognizer.
 */
public interface SymbolRecognizerInterface {

    /** The recognized symbols and the strokes each one spans. */
    interface ResultInterface {
        String[] getCandidates();

        int getStartStrokeIndex(int characterIndex);

        int getEndStrokeIndex(int characterIndex);
    }

    /** Receives the results of a requested recognition. */
    interface EventListener {
        void onResults(ResultInterface result, float[] xs, float[] ys);

        void onRegionAreResults(boolean recognized, ResultInterface result, float[] xs, float[] ys);

        void onPartialResults(ResultInterface result, float[] xs, float[] ys);

        /** A whole result, with no stroke points. */
        default void onResult(ResultInterface result) {
            onResults(result, null, null);
        }
    }

    void setAsyncMode(boolean isAsync);

    void setListener(EventListener listener);

    void dispose();

    void addStroke(int[] x, int[] y, int pointCount);

    void addStroke(int[] x, int[] y);

    void addStroke(float[] x, float[] y, int pointCount);

    void addStroke(float[] x, float[] y);

    void clearStrokes();

    ResultInterface recognize();

    void request();
}
