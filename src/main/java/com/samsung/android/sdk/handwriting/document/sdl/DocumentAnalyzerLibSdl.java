/*
 * Adapts the platform SemDocumentAnalyzer engine to DocumentAnalyzerInterface by passing each call
 * straight through to one engine instance that the constructor creates. destroy closes that engine
 * and nulls the field. After that, init, addStroke, clearStrokes, analyze and cancel all throw
 * IllegalStateException. analyze wraps each platform result in a new ResultImpl. ResultImpl
 * forwards group counts and stroke index lists unchanged and translates the platform group type
 * into the SDK's GroupType.
 */
package com.samsung.android.sdk.handwriting.document.sdl;

import android.content.Context;
import android.util.Log;

import com.samsung.android.handwriting.document.SemDocumentAnalyzer;
import com.samsung.android.sdk.handwriting.document.DocumentAnalyzer;
import com.samsung.android.sdk.handwriting.document.DocumentAnalyzer.GroupType;
import com.samsung.android.sdk.handwriting.document.interfaces.DocumentAnalyzerInterface;

import java.util.ArrayList;

/**
 * The Document analyzer engine class. It is the implementation of
 * {@link DocumentAnalyzerInterface}.
 *
 */
public class DocumentAnalyzerLibSdl implements DocumentAnalyzerInterface {
    /**
     * Uses DocumentAnalyzer's simple name, so log lines from this engine appear under the same tag
     * as the SDK-facing analyzer class.
     */
    private static final String TAG = DocumentAnalyzer.class.getSimpleName();

    /**
     * Set once by the constructor and only reset to null by destroy; that null is what the guards
     * in the other methods test for.
     */
    private SemDocumentAnalyzer mAnalyzer = null;

    /**
     * Thin view over one platform result: group indices are passed to the platform unchanged, and
     * only the group type is converted.
     */
    public static class ResultImpl implements ResultInterface {
        private SemDocumentAnalyzer.Result mResult = null;

        ResultImpl(SemDocumentAnalyzer.Result result) {
            mResult = result;
        }

        @Override
        public int getGroupCount() {
            return mResult.getGroupCount();
        }

        @Override
        public GroupType getGroupType(int groupIndex) {
            return getGroupID(mResult.getGroupType(groupIndex));
        }

        @Override
        public ArrayList<Integer> getGroupStrokes(int groupIndex) {
            return mResult.getGroupStrokes(groupIndex);
        }

        /**
         * TEXT maps to TEXT and NON_TEXT to NON_TEXT. Any other platform constant becomes NONE, so
         * new platform types never surface as null. A null input throws NullPointerException at
         * the switch.
         */
        private GroupType getGroupID(SemDocumentAnalyzer.GroupType input) {
            GroupType ret = null;
            switch(input) {
                case TEXT:
                    ret = GroupType.TEXT;
                    break;
                case NON_TEXT:
                    ret = GroupType.NON_TEXT;
                    break;
                default:
                    ret = GroupType.NONE;
            }
            return ret;
        }
    };

    public DocumentAnalyzerLibSdl(Context context) {
        mAnalyzer = new SemDocumentAnalyzer(context);
    }

    @Override
    public void init(int width, int height, String path) {
        if (mAnalyzer == null) {
            throw new IllegalStateException("engine is null");
        }
        mAnalyzer.initialize(width, height, path);
    }

    /**
     * Closes the engine at most once. Later calls do nothing, and every other method then throws
     * IllegalStateException.
     */
    @Override
    public void destroy() {
        if (mAnalyzer != null) {
            mAnalyzer.close();
            mAnalyzer = null;
        }

    }

    @Override
    public void addStroke(float x[], float y[]) {
        if (mAnalyzer == null) {
            throw new IllegalStateException("engine is null");
        }
        mAnalyzer.addStroke(x, y);
    }

    @Override
    public void clearStrokes() {
        if (mAnalyzer == null) {
            throw new IllegalStateException("engine is null");
        }
        mAnalyzer.clearStrokes();
    }

    @Override
    public ResultInterface analyze() {
        if (mAnalyzer == null) {
            throw new IllegalStateException("engine is null");
        }
        // Each call yields a fresh wrapper around the engine's new result, so earlier ResultImpl
        // objects keep referring to their own results.
        return new ResultImpl(mAnalyzer.analyze());
    }

    @Override
    public void cancel() {
        // The reflective lookup throws NoSuchMethodException before the call is made, so the
        // missing method is only logged. A call after destroy has nulled the engine throws
        // IllegalStateException, as the other methods do.
        if (mAnalyzer == null) {
            throw new IllegalStateException("engine is null");
        }
        try {
            // Older platforms lack the cancel API
            SemDocumentAnalyzer.class.getMethod("cancel");
            mAnalyzer.cancel();
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "No cancel api in platform!!!");
        }
    }
}
