package com.samsung.android.sdk.handwriting.text.interfaces;

import com.samsung.android.sdk.handwriting.text.TextRecognizer;

import java.util.List;

/**
 * What a text recognition engine offers to the SDK's text recognizer.
 */
public interface TextRecognizerInterface {

    /** The recognized candidates and where each character starts and ends in the strokes. */
    interface ResultInterface {
        String[] getCandidates();

        int getStartStrokeIndex(int pos);

        int getStartPointOffset(int pos);

        int getEndStrokeIndex(int pos);

        int getEndPointOffset(int pos);
    }

    /** Receives the result of a requested recognition. */
    interface EventListener {
        void onResult(ResultInterface result);
    }

    void dispose();

    void setAsyncMode(boolean async);

    void setStrokeMode(boolean enable);

    void setListener(EventListener listener);

    void setLanguage(String language);

    void setRecognitionType(TextRecognizer.RecognitionType type);

    void setRecognitionMode(TextRecognizer.RecognitionMode mode);

    void setBaseline(int left, int right);

    void setUserDictionary(List<String> dicts);

    void setPositiveScaleIndicator(float ref, float min, float max);

    void addStroke(float[] x, float[] y);

    void addStroke(float[] x, float[] y, int timeout);

    void addStroke(int[] x, int[] y, int timeout);

    void addStroke(int[] x, int[] y);

    void removeStroke(int index);

    void clearStrokes();

    ResultInterface recognize();

    void request();

    void cancel();

    List<String> getSupportedLanguages();
}
