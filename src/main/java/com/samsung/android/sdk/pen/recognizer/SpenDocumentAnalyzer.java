/*
 * Wraps the handwriting library's document analyzer: callers build it with a Context, call
 * initialize, add strokes as parallel x/y arrays, then call analyze for an immediate Result or
 * requestAnalysis for a callback. The library's UninitializedException is rethrown as
 * SpenUninitializedException, and library results are wrapped in Result, whose getters tolerate a
 * null result or too large an index.
 */
package com.samsung.android.sdk.pen.recognizer;

import android.content.Context;

import com.samsung.android.sdk.handwriting.document.DocumentAnalyzer;
import com.samsung.android.sdk.handwriting.document.DocumentAnalyzer$AnalysisListener;
import com.samsung.android.sdk.handwriting.document.DocumentAnalyzer$Result;

public final class SpenDocumentAnalyzer {
    private static final String TAG = "SpenDocumentAnalyzer";
    /**
     * Listeners get the library's status value unchanged; nothing maps it onto these constants.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILURE_INTERNAL_ERROR = 1;
    private DocumentAnalyzer mAnalyzer = null;

    public interface AnalysisListener {
        void onResult(int status, Result result);
    }

    /**
     * Adapter from the library's callback to the public listener; requestAnalysis makes a new one
     * per call, so each request keeps its own listener.
     */
    private class EventListener implements DocumentAnalyzer$AnalysisListener {
        private AnalysisListener mListener = null;

        public void setListener(AnalysisListener listener) {
            mListener = listener;
        }

        @Override
        public void onResult(int status, DocumentAnalyzer$Result result) {
            // With a null listener the result is dropped without error.
            if (mListener != null) {
                mListener.onResult(status, new Result(result));
            }
        }
    }

    public SpenDocumentAnalyzer(final Context context) {
        try {
            mAnalyzer = new DocumentAnalyzer(context);
        } catch (com.samsung.android.sdk.handwriting.UninitializedException e) {
            throw new SpenUninitializedException(e.getMessage());
        }
    }

    public void close() {
        mAnalyzer.close();
    }

    public void initialize(int width, int height, String imeParam) {
        mAnalyzer.initialize(width, height, imeParam);
    }

    /**
     * Points of a single stroke as parallel arrays, passed on without length checks.
     */
    public void addStroke(float[] x, float[] y) {
        mAnalyzer.addStroke(x, y);
    }

    public void clearStrokes() {
        mAnalyzer.clearStrokes();
    }

    public void requestAnalysis(AnalysisListener listener) {
        EventListener eventListener = new EventListener();
        eventListener.setListener(listener);
        try {
            mAnalyzer.requestAnalysis(eventListener);
        } catch (com.samsung.android.sdk.handwriting.UninitializedException e) {
            throw new SpenUninitializedException(e.getMessage());
        }
    }

    public Result analyze() {
        try {
            return new Result(mAnalyzer.analyze());
        } catch (com.samsung.android.sdk.handwriting.UninitializedException e) {
            throw new SpenUninitializedException(e.getMessage());
        }
    }

    public void cancel() {
        mAnalyzer.cancel();
    }

    public static class Result {
        private DocumentAnalyzer$Result mResult;
        /**
         * Private, so only the analyzer and its callback adapter create results.
         */
        private Result(DocumentAnalyzer$Result result) {
            mResult = result;
        }

        public int getGroupCount() {
            return mResult != null ? mResult.getGroupCount() : 0;
        }

        public GroupType getGroupType(int index) {
            // Indexes at or past the count give NONE without asking the library; with 3 groups,
            // index 3 returns NONE.
            if (mResult != null && index < mResult.getGroupCount()) {
                DocumentAnalyzer.GroupType type = mResult.getGroupType(index);
                return GroupType.convert(type);
            } else {
                return GroupType.NONE;
            }
        }

        public java.util.List<Integer> getGroupStrokes(int index) {
            if (mResult != null && index < mResult.getGroupCount()) {
                // Out-of-range indexes get a new empty list; otherwise the library's own list is
                // returned.
                return mResult.getGroupStrokes(index);
            } else {
                return new java.util.ArrayList<>();
            }
        }

        public enum GroupType {
            TEXT, NON_TEXT, NONE;
            /**
             * Matches by identity; any other library value, null included, becomes NONE, the same
             * value used for a bad index.
             */
            private static GroupType convert(com.samsung.android.sdk.handwriting.document.DocumentAnalyzer.GroupType type) {
                if (type == com.samsung.android.sdk.handwriting.document.DocumentAnalyzer.GroupType.TEXT) {
                    return TEXT;
                } else if (type == com.samsung.android.sdk.handwriting.document.DocumentAnalyzer.GroupType.NON_TEXT) {
                    return NON_TEXT;
                } else {
                    return NONE;
                }
            }
        }
    }
}
