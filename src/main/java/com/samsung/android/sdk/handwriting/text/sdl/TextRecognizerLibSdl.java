/*
 * Adapts the platform SemTextRecognizer handwriting engine to the SDK's TextRecognizerInterface,
 * so SDK callers never handle platform types. The configuration calls (language, recognition type
 * and mode, user dictionary) and the stroke calls that have bodies check the wrapped engine and
 * forward to it. The type and mode calls translate each SDK enum value to the platform constant of
 * the same name. Results come back either synchronously from recognize or through the registered
 * EventListener after request, and both paths wrap them in ResultImpl. A platform
 * SemIncorrectUsageException is rethrown as the SDK's IncorrectUsageException with the same
 * message, and dispose closes the engine.
 */
package com.samsung.android.sdk.handwriting.text.sdl;

import android.content.Context;

import com.samsung.android.handwriting.text.SemIncorrectUsageException;
import com.samsung.android.handwriting.text.SemTextRecognizer;
import com.samsung.android.sdk.handwriting.text.IncorrectUsageException;
import com.samsung.android.sdk.handwriting.text.TextRecognizer;
import com.samsung.android.sdk.handwriting.text.interfaces.TextRecognizerInterface;

import java.util.List;

public class TextRecognizerLibSdl implements TextRecognizerInterface
{
    /**
     * The single wrapped engine created by the constructor; all forwarding methods use this one
     * instance, so stroke and setting state lives in the engine, not in this class.
     */
    private SemTextRecognizer mRecognizer = null;
    /**
     * Receiver for results produced by request; set by setListener and allowed to stay null.
     */
    TextRecognizerInterface.EventListener mListener = null;

    /**
     * Read-only view over one platform result: every getter forwards to the wrapped
     * SemTextRecognizer.Result and passes pos through unchanged, so valid index ranges and
     * out-of-range behavior are those of the platform result.
     */
    public static class ResultImpl implements TextRecognizerInterface.ResultInterface
    {
        private SemTextRecognizer.Result mResult = null;

        public ResultImpl(SemTextRecognizer.Result result)
        {
            this.mResult = result;
        }

        @Override
        public String[] getCandidates()
        {
            return mResult.getCandidates();
        }

        @Override
        public int getStartStrokeIndex(int pos)
        {
            return mResult.getStartStrokeIndex(pos);
        }

        @Override
        public int getStartPointOffset(int pos)
        {
            return mResult.getStartPointOffset(pos);
        }

        @Override
        public int getEndStrokeIndex(int pos)
        {
            return mResult.getEndStrokeIndex(pos);
        }

        @Override
        public int getEndPointOffset(int pos)
        {
            return mResult.getEndPointOffset(pos);
        }
    }

    /**
     * The flag goes straight to the platform engine's constructor; this class keeps no copy of it.
     */
    public TextRecognizerLibSdl(Context context, boolean useNwsNoH)
    {
        this.mRecognizer = new SemTextRecognizer(context, useNwsNoH);
    }

    @Override
    public void dispose()
    {
        if (this.mRecognizer != null)
            this.mRecognizer.close();
    }

    @Override
    public void setAsyncMode(boolean async)
    {
    }

    @Override
    public void setStrokeMode(boolean enable)
    {
    }

    @Override
    public void setListener(TextRecognizerInterface.EventListener listener)
    {
        this.mListener = listener;
    }

    @Override
    public void setLanguage(String language)
    {
        if (this.mRecognizer == null)
            throw new IllegalStateException("engine is null");

        this.mRecognizer.setLanguage(language);
    }

    @Override
    public void setRecognitionType(TextRecognizer.RecognitionType type)
    {
        if (this.mRecognizer == null)
            throw new IllegalStateException("engine is null");

        // Maps by constant name, for example EMAIL to SemTextRecognizer.RecognitionType.EMAIL; a
        // null type throws NullPointerException from the switch itself, and a constant with no
        // case here leaves the engine's type unchanged.
        switch (type)
        {
            case TEXT_PLAIN:
                this.mRecognizer.setRecognitionType(SemTextRecognizer.RecognitionType.TEXT_PLAIN);
                break;
            case EMAIL:
                this.mRecognizer.setRecognitionType(SemTextRecognizer.RecognitionType.EMAIL);
                break;
            case URL:
                this.mRecognizer.setRecognitionType(SemTextRecognizer.RecognitionType.URL);
                break;
            case NUMBER:
                this.mRecognizer.setRecognitionType(SemTextRecognizer.RecognitionType.NUMBER);
                break;
            case PHONE:
                this.mRecognizer.setRecognitionType(SemTextRecognizer.RecognitionType.PHONE);
                break;
            }
    }

    @Override
    public void setRecognitionMode(TextRecognizer.RecognitionMode mode)
    {
        if (this.mRecognizer == null)
            throw new IllegalStateException("engine is null");

        // Same name-for-name mapping as setRecognitionType, for example OVERLAY to OVERLAY; a null
        // mode throws NullPointerException from the switch.
        switch (mode)
        {
            case CHARACTER:
                this.mRecognizer.setRecognitionMode(SemTextRecognizer.RecognitionMode.CHARACTER);
                break;
            case SINGLE_LINE:
                this.mRecognizer.setRecognitionMode(SemTextRecognizer.RecognitionMode.SINGLE_LINE);
                break;
            case MULTI_LINE:
                this.mRecognizer.setRecognitionMode(SemTextRecognizer.RecognitionMode.MULTI_LINE);
                break;
            case OVERLAY:
                this.mRecognizer.setRecognitionMode(SemTextRecognizer.RecognitionMode.OVERLAY);
                break;
        }
    }

    @Override
    public void setBaseline(int left, int right)
    {
    }

    @Override
    public void setUserDictionary(List<String> dicts)
    {
        if (this.mRecognizer == null)
            throw new IllegalStateException("engine is null");

        this.mRecognizer.setUserDictionary(dicts);
    }

    @Override
    public void setPositiveScaleIndicator(float ref, float min, float max)
    {
    }

    @Override
    public void addStroke(float[] x, float[] y)
    {
        if (this.mRecognizer == null)
            throw new IllegalStateException("engine is null");

        this.mRecognizer.addStroke(x, y);
    }

    @Override
    public void addStroke(float[] x, float[] y, int timeout)
    {
    }

    @Override
    public void addStroke(int[] x, int[] y, int timeout)
    {
    }

    @Override
    public void addStroke(int[] x, int[] y)
    {
    }

    @Override
    public void removeStroke(int index)
    {
    }

    @Override
    public void clearStrokes()
    {
        if (this.mRecognizer == null)
            throw new IllegalStateException("engine is null");

        this.mRecognizer.clearStrokes();
    }

    @Override
    public TextRecognizerInterface.ResultInterface recognize()
    {
        if (this.mRecognizer == null)
            throw new IllegalStateException("engine is null");

        // Synchronous path: the engine's result is wrapped at once, so the caller gets either a
        // ResultImpl or the translated exception, never a platform type.
        try
        {
            return new ResultImpl(this.mRecognizer.recognize());
        }
        catch (SemIncorrectUsageException e)
        {
            // Only the message is carried over, so callers catch the SDK exception type and need
            // no platform classes.
            throw new IncorrectUsageException(e.getMessage());
        }
    }

    @Override
    public void request()
    {
        if (this.mRecognizer == null)
            throw new IllegalStateException("engine is null");

        try
        {
            // Asynchronous path: the callback wraps each delivered result in a new ResultImpl,
            // matching what recognize returns.
            this.mRecognizer.requestRecognition(new SemTextRecognizer.Listener()
            {
                @Override
                public void onResult(SemTextRecognizer.Result result)
                {
                    // The listener is read when the result is delivered, not when request was
                    // called, so a listener set or cleared in between decides who gets it; with
                    // none set the result is discarded.
                    if (TextRecognizerLibSdl.this.mListener != null)
                        TextRecognizerLibSdl.this.mListener.onResult(new ResultImpl(result));
                }
            });
        }
        catch (SemIncorrectUsageException e)
        {
            // Usage errors thrown while submitting the request are translated the same way as in
            // recognize.
            throw new IncorrectUsageException(e.getMessage());
        }
    }

    @Override
    public void cancel()
    {
        if (this.mRecognizer == null)
            throw new IllegalStateException("engine is null");

        this.mRecognizer.cancel();
    }

    @Override
    public List<String> getSupportedLanguages()
    {
        if (this.mRecognizer == null)
            throw new IllegalStateException("engine is null");

        return this.mRecognizer.getSupportedLanguages();
    }
}
