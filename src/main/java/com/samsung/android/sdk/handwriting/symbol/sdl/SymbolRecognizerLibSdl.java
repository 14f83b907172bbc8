/*
 * Adapts the platform SemSymbolRecognizer to SymbolRecognizerInterface by delegation. Float
 * strokes, clearing and recognition are forwarded to it. Its results are wrapped in ResultImpl,
 * which passes candidate and stroke-index queries on to the wrapped result rather than copying
 * them. request uses the recognizer's own requestRecognition callback and wraps each result for
 * the listener set by setListener.
 */
package com.samsung.android.sdk.handwriting.symbol.sdl;

import android.content.Context;

import com.samsung.android.handwriting.symbol.SemSymbolRecognizer;
import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface;

public class SymbolRecognizerLibSdl implements SymbolRecognizerInterface{
    /**
     * Created in the constructor; the forwarding methods throw IllegalStateException when it is
     * null.
     */
    private SemSymbolRecognizer mRecognizer = null;
    SymbolRecognizerInterface.EventListener mListener = null;

    public SymbolRecognizerLibSdl(Context context) {
        mRecognizer = new SemSymbolRecognizer(context);
    }

    @Override
    public void setAsyncMode(boolean isAsync) {
    }

    @Override
    public void setListener(SymbolRecognizerInterface.EventListener listener) {
        mListener = listener;
    }

    @Override
    public void dispose() {
        // The null guard lets dispose return quietly where the other methods would throw.
        if (mRecognizer != null)
            mRecognizer.close();
    }

    @Override
    public void addStroke(int[] intX, int[] intY, int nPointNum) {

    }

    @Override
    public void addStroke(int[] intX, int[] intY) {

    }

    @Override
    public void addStroke(float[] floatX, float[] floatY, int nPointNum) {

    }

    @Override
    public void addStroke(float[] floatX, float[] floatY) {
        if (mRecognizer != null) {
            mRecognizer.addStroke(floatX, floatY);
        } else {
            throw new IllegalStateException("engine is null");
        }
    }

    @Override
    public void clearStrokes() {
        if (mRecognizer != null) {
            mRecognizer.clearStrokes();
        } else {
            throw new IllegalStateException("engine is null");
        }
    }

    @Override
    public SymbolRecognizerInterface.ResultInterface recognize() {
        if (mRecognizer != null) {
            // Unlike the internal variant, this class does not clear strokes after recognizing;
            // any clearing is up to SemSymbolRecognizer.
            return new ResultImpl(mRecognizer.recognize());
        } else {
            throw new IllegalStateException("engine is null");
        }

    }

    @Override
    public void request() {
        if (mRecognizer != null) {
            // The callback runs on whatever thread the recognizer uses, and mListener is read at
            // callback time, not at request time.
            mRecognizer.requestRecognition(new SemSymbolRecognizer.ResultListener() {
                @Override
                public void onResult(SemSymbolRecognizer.Result result) {
                    mListener.onResult(new ResultImpl(result));
                }
            });
        } else {
            throw new IllegalStateException("engine is null");
        }
    }

    public static class ResultImpl implements SymbolRecognizerInterface.ResultInterface {
        /**
         * Holds the platform result. The getters delegate to it, so index ranges and error
         * behavior are those of SemSymbolRecognizer.Result.
         */
        private SemSymbolRecognizer.Result mResult = null;

        ResultImpl(SemSymbolRecognizer.Result result) {
            mResult = result;
        }

        @Override
        public String[] getCandidates() {
            return mResult.getResult();
        }

        @Override
        public int getStartStrokeIndex(int nCharacterIndex) {
            return mResult.getStartStrokeIndex(nCharacterIndex);
        }

        @Override
        public int getEndStrokeIndex(int nCharacterIndex) {
            return mResult.getEndStrokeIndex(nCharacterIndex);
        }
    }
}
